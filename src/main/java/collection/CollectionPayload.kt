/*
 * Holds one optional CollectorBundleCollection, printed as BundleCollectionPayload.
 */
package collection

data class CollectionPayload(var payload: CollectorBundleCollection?) {
    override fun toString() = "BundleCollectionPayload(payload=$payload)"
}
