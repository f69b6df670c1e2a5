/*
 * Mutable record for one row of the file picker: whether it is a directory, its display name, its
 * path and whether it is selected. The path and selected fields are package-visible, and
 * SelectFileAdapter reads them directly rather than through getters.
 */
package com.qualelio.taoshare.ui;

final class FileItem {
    private boolean directory;
    private String name;
    String path;
    boolean selected;

    FileItem(SelectFileActivity activity) {
        
    }

    /**
     * @return directory
     */
    public final boolean getDirectory() {
        return directory;
    }

    /**
     * @param directory directory
     */
    public final void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /**
     * @return name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param name name
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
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
