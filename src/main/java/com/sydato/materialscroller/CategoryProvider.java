package com.sydato.materialscroller;

/**
 * Implemented by RecyclerView adapters that supply the category shown in the alphabet bubble.
 */
public interface CategoryProvider {
  /**
   * Text shown in the bubble for the given position; null or empty hides the bubble.
   */
  String getCategoryForPosition(int position);
}
