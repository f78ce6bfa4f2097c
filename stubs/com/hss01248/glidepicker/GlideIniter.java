package com.hss01248.glidepicker;

/**
 * Stand-in for glidepicker's initializer, which lends photoouter Glide to show pictures with.
 */
public class GlideIniter {
}
