// Stand-in for the game-centre platform's preference cache: nothing of it is called but its constructor.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;

public class DGlobalPrefences {

	public DGlobalPrefences(Context context) {
	}
}
