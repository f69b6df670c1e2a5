package com.qualelio.taoshare.ui;

/**
 * One invite method: its title string id and icon drawable id. Values are stored as given, without
 * checks.
 */
class InviteItem {

  int titleRes;
  int iconRes;

  public InviteItem(int titleRes, int iconRes) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }

}
