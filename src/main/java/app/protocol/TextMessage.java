/*
 * Wraps a single string, text_ in wire field 1, as a protobuf-lite message; ItemInfo decodes a
 * list of these through parser(). As in ItemInfo, every operation goes through a(...), keyed by
 * MethodToInvoke. The default instance built in the static block is the starting point for
 * builders, for parser() and for the lazily created PARSER.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.d.d.n;

import java.io.IOException;

public final class TextMessage extends com.google.protobuf.GeneratedMessageLite<
        TextMessage, TextMessage.Builder> implements TextMessageOrBuilder {
    public String text_ = "";

    public static n<TextMessage> parser() {
        // Returns whatever DEFAULT_INSTANCE.c() gives, so it relies on the static block having
        // already assigned DEFAULT_INSTANCE.
        return DEFAULT_INSTANCE.c();
    }
    public static final TextMessage DEFAULT_INSTANCE;
    static {
        TextMessage defaultInstance = new TextMessage();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.f();
    }

    public static TextMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object a(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TextMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Returns null without touching any field, since the only field is a String.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.i_2 visitor =
                        (GeneratedMessageLite.i_2) arg0;
                TextMessage other = (TextMessage) arg1;
                // text_ counts as present only when non-empty, so an explicit "" looks the same as
                // unset. There is no bitField0_ here to combine.
                text_ = visitor.a(!text_.isEmpty(), text_,
                        !other.text_.isEmpty(), other.text_);
                GeneratedMessageLite.h_2 unused =
                        GeneratedMessageLite.h_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.d.d.d_2 input =
                        (d.d.d.d_2) arg0;
                d.d.d.f_2 extensionRegistry =
                        (d.d.d.f_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.q();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tags other than 0 and 10 go to input.f(tag); the loop stops only
                            // when that returns false or tag 0 is read.
                            default: {
                                if (!input.f(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = (1 << 3) | 2, which is field 1, length-delimited. A repeated
                            // occurrence overwrites text_.
                            case 10: {
                                String s = input.p();

                                text_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure kinds surface unchecked, as a RuntimeException around an
                        // InvalidProtocolBufferException; a plain IOException is converted first
                        // and keeps its message.
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).a(this));
                    }
                }
            }
            // The end of the read loop falls through into this case, so MERGE_FROM_STREAM returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The inner null test stops a thread that waited on the lock from building a
                // second parser, and the volatile PARSER makes the assignment visible to other
                // threads.
                if (PARSER == null) {    synchronized (TextMessage.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.c_2<>(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static volatile n<TextMessage> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.b_2<
                    TextMessage, Builder> implements
            TextMessageOrBuilder {
        private Builder() {
            // Builders start from the default instance and, within this class, are made only in
            // the NEW_BUILDER case.
            super(TextMessage.getDefaultInstance());
        }
    }



}
