/*
 * Stores the activity and gives empty callbacks for an ad arriving or failing with an error code.
 */
package com.calvoza.realflight.simulatorgame;

class PlaneAdReceiveListener {
	final PlaneSimulatorActivity activity;
	PlaneAdReceiveListener(PlaneSimulatorActivity activity){
		this.activity = activity;
	}
	
	public void adReceived() {
		
	}
	
	public void failedToReceiveAd(int errorCode) {
		
	}
}
