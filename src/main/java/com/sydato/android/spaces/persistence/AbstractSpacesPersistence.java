/*
 * Base type whose subclasses must supply the SpaceDbPersister they use.
 */
package com.sydato.android.spaces.persistence;

public abstract class AbstractSpacesPersistence {
    protected abstract SpaceDbPersister getDbPersister();
}
