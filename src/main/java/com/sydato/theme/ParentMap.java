/*
 * Indexes StyleNode entries by style id so a style's ancestry can be followed through parent ids.
 * findClosestParent returns styleId itself when it is unknown or already listed. Otherwise it
 * returns the nearest ancestor that is listed, or the root's id, marked by parent id -1, when none
 * is.
 */
package com.sydato.theme;

import java.util.HashMap;

public class ParentMap extends HashMap<Integer,StyleNode> {
  public int findClosestParent(int styleId, int... parentClasses) {
    StyleNode node = get(styleId);

    if(node != null) {
      if(!containsParent(styleId, parentClasses)) {
        // Walk up the parent chain until an allowed parent or the root is reached.
        while(node.getParentId() != -1) {
          if(containsParent(node.getParentId(), parentClasses)) {
            return node.getParentId();
          } else {
            node = get(node.getParentId());
          }
        }

        return node.getStyleId();
      }
    }

    return styleId;
  }

  private boolean containsParent(int parentClass, int... parentClasses) {
    for(int i : parentClasses) {
      if(i == parentClass) {
        return true;
      }
    }

    return false;
  }
}
