/*
 * Three plain constants with no fields or methods; ordinals run 0 to 2.
 */
package collection

/**
 * What a collection item points at; AudiosFragment asks the matching service for its stream.
 */
enum class CollectionItemType {
    BROADCAST_ITEM,
    UPLOAD,
    EPISODE
}
