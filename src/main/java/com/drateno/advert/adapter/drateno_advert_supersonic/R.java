package com.drateno.advert.adapter.drateno_advert_supersonic;

public final class R {
	
	private R(){
	}
	}
