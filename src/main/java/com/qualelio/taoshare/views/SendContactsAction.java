package com.qualelio.taoshare.views;

/**
 * Contacts send target; SendView only constructs it and no send item uses it.
 */
final class SendContactsAction {
}
