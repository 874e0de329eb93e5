package com.sydato.theme;

import java.util.HashMap;

/**
 * Maps color keys to color values.
 */
public class ColorMap<COLOR_KEY> extends HashMap<COLOR_KEY, Integer> {


}
