// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.metadata;

/**
 * Key of an app-defined file property. Keys are equal when name and visibility are equal, so a
 * freshly made key finds the stored value in a property map.
 */
public class CustomPropertyKey {
    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;

    private final String mKey;
    private final int mVisibility;

    public CustomPropertyKey(String key, int visibility) {
        if (key == null || key.length() == 0)
            throw new IllegalArgumentException("key must not be empty");
        if (visibility != PUBLIC && visibility != PRIVATE)
            throw new IllegalArgumentException("visibility must be PUBLIC or PRIVATE");
        mKey = key;
        mVisibility = visibility;
    }

    public String getKey() {
        return mKey;
    }

    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomPropertyKey))
            return false;
        CustomPropertyKey other = (CustomPropertyKey) o;
        return mKey.equals(other.mKey) && mVisibility == other.mVisibility;
    }

    @Override
    public int hashCode() {
        return mKey.hashCode() * 31 + mVisibility;
    }

    @Override
    public String toString() {
        return "CustomPropertyKey{" + mKey + ", " + (mVisibility == PUBLIC ? "PUBLIC" : "PRIVATE") + "}";
    }
}
