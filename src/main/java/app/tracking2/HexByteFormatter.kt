/*
 * Formats one byte as two uppercase hex digits: 10 becomes "0A" and -1 becomes "FF".
 */
package app.tracking2

object HexByteFormatter : (Byte) -> String {
  override fun invoke(p1: Byte): String = String.format("%02X", p1)
}
