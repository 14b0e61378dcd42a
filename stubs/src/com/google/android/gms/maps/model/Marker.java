// Stand-in for Google Maps v2's Marker (the Maps library and its renderer are not available here):
// a marker that keeps what it was given; it draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title, snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;

    /**
     * The draggable option is dropped and the position stays fixed, whereas the library's marker
     * can be dragged and moved with setPosition.
     */
    Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
