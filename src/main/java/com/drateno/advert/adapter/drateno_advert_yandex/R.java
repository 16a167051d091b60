package com.drateno.advert.adapter.drateno_advert_yandex;

public final class R {

    private R() {
    }

}
