/*
 * Plain record of a media bucket's id, name and path, as shown by BucketAdapter.
 */
package com.qualelio.taoshare.ui;

final class MediaBucket {
    private int id;
    private String name;
    private String path;
     
    @Override
    public final boolean equals(Object obj) {
        // Equality depends only on id. Buckets with id 7 and names A and B are equal, and null or
        // any object that is not a MediaBucket is never equal.
        boolean ret = false;
        if (obj instanceof MediaBucket) {
            MediaBucket bucket = (MediaBucket) obj;
            if (id == bucket.id) {
                ret = true;
            }
        }
        return ret;
    }
    /**
     * @return id
     */
    public final int getId() {
        return id;
    }
    
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * @return name
     */
    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return path
     */
    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }
}
