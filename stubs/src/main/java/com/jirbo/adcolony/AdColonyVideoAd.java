// Stand-in for the AdColony SDK: a video ad of one zone, answering from the zone state that
// AdColony keeps.
package com.jirbo.adcolony;

public class AdColonyVideoAd {
	private final String zone;

	public AdColonyVideoAd(String zoneId) {
		zone = zoneId;
	}

	public int getV4VCAmount() {
		return AdColony.amount(zone);
	}

	public int getV4VCPlayCap() {
		return AdColony.cap(zone);
	}

	public int getV4VCPlays() {
		return AdColony.plays(zone);
	}

	public boolean getV4VCAvailable() {
		return AdColony.v4vcAvailable(zone);
	}

	public void show(AdColonyVideoListener listener) {
		AdColony.play(zone, listener, false);
	}

	public void showV4VC(AdColonyVideoListener listener) {
		AdColony.play(zone, listener, true);
	}
}
