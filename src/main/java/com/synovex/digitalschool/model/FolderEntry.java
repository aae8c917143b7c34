/*
 * Identifies a folder by its integer id: equals compares only floderId and hashCode returns it, so
 * entries with equal ids but different names or URLs count as one in hash-based collections.
 */
package com.synovex.digitalschool.model;

public class FolderEntry
{
    public int floderId;
    public String floderName;
    public String floderUrl = null;

    public FolderEntry(int floderId, String floderName,String url)
    {
        this.floderId = floderId;
        // A null name is stored as an empty string, while the URL is kept as given.
        this.floderName = ensureNotNull(floderName);
        this.floderUrl=url;
    }

    @Override
    public int hashCode()
    {
        return floderId;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean success = false;
        if (object instanceof FolderEntry)
        {
            FolderEntry entry = (FolderEntry) object;
            success = (entry.floderId == floderId);
        }
        return success;
    }

    public static String ensureNotNull(String value)
    {
        return value == null ? "" : value;
    }

}
