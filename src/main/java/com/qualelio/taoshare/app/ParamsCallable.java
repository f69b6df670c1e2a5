/*
 * A Callable holding the arguments that executeOnExecutor assigns before submission.
 */
package com.qualelio.taoshare.app;

import java.util.concurrent.Callable;

abstract class ParamsCallable implements Callable {
    Object[] params;
}
