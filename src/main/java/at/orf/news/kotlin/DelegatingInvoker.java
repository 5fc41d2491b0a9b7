/*
 * Implements J5.a_2 by forwarding invoke() to a static computeValue method on the audios or the
 * videos API client held as target, chosen by kind.
 */
package at.orf.news.kotlin;

public final class DelegatingInvoker implements J5.a_2 {
    public final int kind;
    public final Object target;

    public DelegatingInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AudiosApiClient.computeValue((AudiosApiClient) target);
            // Every kind other than 0 expects a VideosApiClient target.
            default:
                return VideosApiClient.computeValue((VideosApiClient) target);
        }
    }
}
