// Stand-in for material-menu's MaterialMenuDrawable (not available here): only its icon states are used.
package com.balysv.material.drawable.menu;

public class MaterialMenuDrawable {

    public enum IconState {
        /**
         * The library also has X and CHECK.
         */
        BURGER, ARROW
    }
}
