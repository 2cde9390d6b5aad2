// Stand-in: the protobuf field-tag builder (like firebase-encoders-proto's AtProtobuf, shaded into ML
// Kit as an obfuscated internal) that the n7 encoders use; ML Kit is not on the class path.
// a(tag) sets the field number, b() builds the annotation that FieldDescriptor carries.
package n7;

import java.lang.annotation.Annotation;

final class i2_2 {
    private int tag;

    i2_2 a(int tag) {
        this.tag = tag;
        return this;
    }

    Annotation b() {
        return new Tag(tag);
    }

    /** The built annotation: a protobuf field number. */
    @interface Protobuf {
        /**
         * Only a tag member; the Protobuf annotation of firebase-encoders-proto also carries
         * intEncoding, which AtProtobuf can set.
         */
        int tag();
    }

    private static final class Tag implements Protobuf {
        private final int tag;

        Tag(int tag) {
            this.tag = tag;
        }

        @Override
        public int tag() {
            return tag;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return Protobuf.class;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Protobuf && ((Protobuf) other).tag() == tag;
        }

        @Override
        public int hashCode() {
            // as java.lang.annotation.Annotation specifies: 127 * name.hashCode() ^ value.hashCode()
            return (127 * "tag".hashCode()) ^ Integer.valueOf(tag).hashCode();
        }

        @Override
        public String toString() {
            return "@" + Protobuf.class.getName() + "(tag=" + tag + ")";
        }
    }
}
