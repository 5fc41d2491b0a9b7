/* Part of the consent SDK stand-in (see io.didomi.sdk.Didomi). */
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
