/*
 * Wraps one Upload under a property named payload.
 */
package collection

data class UploadPayload(
    var payload: Upload
)
