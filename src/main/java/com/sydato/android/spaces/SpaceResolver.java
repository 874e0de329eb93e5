package com.sydato.android.spaces;

import android.content.Context;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.Space;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.spaces.persistence.SpacesManager;

import java.util.Iterator;
import java.util.List;

/**
 * Resolves "optimal" space for a guide.
 */
public class SpaceResolver {
    private final SpacesManager manager;

    public SpaceResolver(SpacesManager manager) {
        this.manager = manager;
    }

    public Subspace resolveOptimalSpace(HomeGuide guide) {
        return resolveOptimalSpace(guide, null);
    }

    /**
     * Resolve the optimal space for the given {@link HomeGuide}. In addition to the
     * actual Home guide, the caller may also specify an optional target space UID.
     * If this target UID is specified, the method returns that space if and only if
     * the guide actually belongs to it.
     *
     * @param guide {@link HomeGuide} to which the space needs to be resolved.
     * @param targetSpaceUid Fully resolved space UID, or null.
     *
     * @return The target space if and only if the guide actually belongs to it. The current
     * space if the guide belongs to the current space. Otherwise the first of the guide's
     * spaces that exists in the manager, or else the first of the guide's spaces. The current
     * space if the guide has no spaces.
     */
    public Subspace resolveOptimalSpace(HomeGuide guide, String targetSpaceUid) {
        // The null check below must run before either loop, since both dereference the list;
        // iteration order of the list decides the winner among equal candidates.
        List<Subspace> spaces = guide.getSpaces();

        // Computed before the early return so that guides without spaces still fall back to it;
        // getCurrentSpace must not return null here.
        Subspace current = manager.getCurrentSpace().toSubspace();
        Subspace toReturn = current;

        // Guides without spaces resolve to the current space.
        if (spaces == null || spaces.isEmpty()) {
            return toReturn;
        }

        // Return the target space if it actually belongs to this guide.
        if (targetSpaceUid != null) {
            for (Subspace space : guide.getSpaces()) {
                // Compares space.getUid() to the argument, so a space with a null UID throws
                // rather than matching.
                if (space.getUid().equals(targetSpaceUid)) {
                    return space;
                }
            }
        }

        // Attempt to match the currently displayed space (if it belongs to this guide).
        String currentUid = current.getUid();
        for (Subspace space : guide.getSpaces()) {
            if (space.getUid().equals(currentUid)) {
                return space;
            }
        }

        // Next, favor a space that exists in the manager.
        for (Subspace space : spaces) {
            if (manager.spaceExists(space.getUid())) {
                return space;
            }
        }

        // If all else fails, use the first space returned by the service.
        if (spaces.size() > 0) {
            toReturn = spaces.get(0);
        }

        return toReturn;
    }

    /**
     * Returns null when no relation is stored for the product, or when the relation lists no
     * spaces.
     */
    public Space resolveOptimalSpace(Context context, String productId) {
        Space space = null;
        GuideToSpaceRelationWrapper relationWrapper = new GuideToSpaceRelationWrapper(context);
        GuideToSpaceRelation relation = relationWrapper.getRelation(productId);

        if (relation != null) {
            if (relation.getSpaces().contains(SpacesManager.get().getCurrentSpace().getUid())) {
                space = SpacesManager.get().getCurrentSpace();
            } else if (relation.getSpaces().size() > 0) {
                // Falls back to the first listed UID; the result may still be null if the manager
                // no longer holds that space.
                space = SpacesManager.get().getSpace(relation.getSpaces().get(0));
            }
        }
        return space;
    }

}
