/*
 * Implements J5.a_2 by forwarding invoke() to a static computeAltValue method on either the audios
 * or the videos API client held as target, chosen by kind.
 */
package at.orf.news.kotlin;

public final class AltDelegatingInvoker implements J5.a_2 {
    public final int kind;
    public final Object target;

    public AltDelegatingInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AudiosApiClient.computeAltValue((AudiosApiClient) target);
            // Every kind other than 0, negatives included, arrives here, so target must then be a
            // VideosApiClient or the cast throws.
            default:
                return VideosApiClient.computeAltValue((VideosApiClient) target);
        }
    }
}
