/* Part of the consent SDK stand-in (see io.didomi.sdk.Didomi). */
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {
}
