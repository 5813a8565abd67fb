/*
 * Stores the activity and gives empty callbacks for an ad being shown or hidden.
 */
package com.calvoza.realflight.simulatorgame;

class PlaneAdDisplayListener {
	final PlaneSimulatorActivity activity;
	PlaneAdDisplayListener(PlaneSimulatorActivity activity){
		this.activity = activity;

	}
	
	public void adDisplayed() {

	}
	
	public void adHidden() {
		
	}
}
