package com.pritedex.miwatchfaces;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's routing of a query to a documents provider. Robolectric hands ContentResolver's
 * five-argument query to the provider's pre-Android-O query, which every DocumentsProvider refuses;
 * a device hands it to the Bundle query. Named in robolectric.properties.
 */
@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
    @RealObject
    private DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return provider.query(uri, projection, (Bundle) null, null);
    }
}
