/*
 * Orders file items with every directory before every plain file, and items of the same kind by
 * name in String.compareTo order, which is case-sensitive.
 */
package com.qualelio.taoshare.ui;

import java.util.Comparator;

final class FileItemComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    FileItem f1 = (FileItem) o1;
    FileItem f2 = (FileItem) o2;

    if (f1.getDirectory() == f2.getDirectory()) {
      return f1.getName().compareTo(f2.getName());
    } else {
      return f1.getDirectory() ? -1 : 1;
    }
  }

}
