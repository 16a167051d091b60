// Stand-in for the Vungle client SDK (ad services are not rebuilt here): called members only.
package com.vungle.warren;

public class AdConfig {
}
