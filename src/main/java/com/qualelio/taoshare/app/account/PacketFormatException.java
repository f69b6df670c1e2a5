/*
 * Signals data that is too short, lacks the prefix or fails decoding.
 */
package com.qualelio.taoshare.app.account;

import java.io.IOException;

public final class PacketFormatException extends IOException {
}
