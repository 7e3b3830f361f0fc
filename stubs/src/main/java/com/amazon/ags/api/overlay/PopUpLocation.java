// Stand-in for the Amazon GameCircle SDK: where pop-ups appear.
package com.amazon.ags.api.overlay;

public enum PopUpLocation
{
	BOTTOM_CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_CENTER, TOP_LEFT, TOP_RIGHT
}
