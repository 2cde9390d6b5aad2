// Stand-in: an ML Kit barcode-scanner log record (the detector event, an obfuscated internal) that
// one of the n7 encoders takes; ML Kit is not on the class path. The encoders read nothing from it.
package n7;

final class p9_2 {
}
