/*
 * Supplies the GUIDGenerator with fresh identifiers: each call returns a new random UUID in its
 * standard text form.
 */
package com.sydato.android.controller.sync;

import com.sydato.android.persistence.migration.GUIDGenerator;

import java.util.UUID;

/**
 * Random (version 4) UUIDs.
 */
public class UUIDGenerator implements GUIDGenerator {

    @Override
    public String getRandom() {
        return UUID.randomUUID().toString();
    }
}
