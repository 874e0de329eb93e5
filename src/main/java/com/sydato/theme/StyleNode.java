/*
 * Immutable value object: all three fields are set once in the constructor, and only the style id
 * and parent id have getters.
 */
package com.sydato.theme;

/**
 * One style of the style graph: its name, its resource id and the id of its parent style, or -1
 * for a root.
 */
public class StyleNode {
  private final String name;
  private final int styleId;
  private final int parentId;

  public StyleNode(String name, int styleId, int parentId) {
    this.name = name;
    this.styleId = styleId;
    this.parentId = parentId;
  }

  public int getStyleId() {
    return styleId;
  }

  public int getParentId() {
    return parentId;
  }
}
