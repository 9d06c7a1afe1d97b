/*
 * Holds one item record as a protobuf-lite message: eleven text and numeric fields, a count, and a
 * repeated list of TextMessage entries, with getters for six of them. Every message operation
 * enters through a(method, arg0, arg1), which switches on the requested MethodToInvoke. Those
 * cases create instances and builders, combine two instances field by field, read fields from an
 * input stream by wire tag, and hand out the shared default instance and a lazily built parser.
 * parseFrom(byte[]) and the parser both start from DEFAULT_INSTANCE, which the static initializer
 * assigns when the class is first used.
 */
package app.protocol;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import d.d.d.n;

import java.io.IOException;

public final class ItemInfo extends
        GeneratedMessageLite<
                ItemInfo, ItemInfo.Builder> implements
        ItemInfoOrBuilder {
    public String title_ = "";
    public String getTitle() {
        return title_;
    }

    public String subtitle_ = "";
    public String getSubtitle() {
        return subtitle_;
    }

    public long startTime_;
    public long getStartTime() {
        return startTime_;
    }

    public long endTime_;
    public long getEndTime() {
        return endTime_;
    }

    public long duration_;
    public long getDuration() {
        return duration_;
    }

    public String url_ = "";
    public String getUrl() {
        return url_;
    }

    public String author_ = "";

    public String thumbnail_ = "";

    public String description_ = "";

    public String category_ = "";

    public String tag_ = "";

    public int count_;

    /**
     * Repeated field 13: one TextMessage is appended for each occurrence of tag 106 in the stream,
     * and this is the only field that MAKE_IMMUTABLE acts on.
     */
    public d.d.d.h_2.a_2<TextMessage> items_ = GeneratedMessageLite.h();

    /**
     * Decodes a whole byte array by passing it, together with DEFAULT_INSTANCE, to
     * GeneratedMessageLite.a.
     */
    public static ItemInfo parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.a(DEFAULT_INSTANCE, data);
    }

    public static ItemInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Single dispatch point for all message operations. arg0 and arg1 mean different things per
     * case: the visitor and the other instance for VISIT, the input and the extension registry for
     * MERGE_FROM_STREAM. Any value not handled leaves the switch and reaches the
     * UnsupportedOperationException.
     */
    @Override
    public final Object a(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ItemInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                items_.w0();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.i_2 visitor =
                        (GeneratedMessageLite.i_2) arg0;
                ItemInfo other = (ItemInfo) arg1;
                // Each field is passed with a presence flag for both sides: strings count as
                // present when non-empty and numbers when non-zero, so an explicit "" or 0 cannot
                // be told apart from an unset field. The value visitor.a returns replaces the
                // field on this instance.
                title_ = visitor.a(!title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                subtitle_ = visitor.a(!subtitle_.isEmpty(), subtitle_,
                        !other.subtitle_.isEmpty(), other.subtitle_);
                startTime_ = visitor.a(startTime_ != 0L, startTime_,
                        other.startTime_ != 0L, other.startTime_);
                // Fields are visited in wire-number order, so url (field 4) comes before endTime
                // (field 5) even though it is declared after it.
                url_ = visitor.a(!url_.isEmpty(), url_,
                        !other.url_.isEmpty(), other.url_);
                endTime_ = visitor.a(endTime_ != 0L, endTime_,
                        other.endTime_ != 0L, other.endTime_);
                duration_ = visitor.a(duration_ != 0L, duration_,
                        other.duration_ != 0L, other.duration_);
                author_ = visitor.a(!author_.isEmpty(), author_,
                        !other.author_.isEmpty(), other.author_);
                thumbnail_ = visitor.a(!thumbnail_.isEmpty(), thumbnail_,
                        !other.thumbnail_.isEmpty(), other.thumbnail_);
                description_ = visitor.a(!description_.isEmpty(), description_,
                        !other.description_.isEmpty(), other.description_);
                category_ = visitor.a(!category_.isEmpty(), category_,
                        !other.category_.isEmpty(), other.category_);
                tag_ = visitor.a(!tag_.isEmpty(), tag_,
                        !other.tag_.isEmpty(), other.tag_);
                count_ = visitor.a(count_ != 0, count_,
                        other.count_ != 0, other.count_);
                // The TextMessage list is handed over whole, with no presence flags.
                items_ = visitor.a(items_, other.items_);
                // Other's bitField0_ bits are OR-ed in only for the h_2.a visitor; for any other
                // visitor bitField0_ is left as it is.
                if (visitor == GeneratedMessageLite.h_2.a) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.d.d.d_2 input =
                        (d.d.d.d_2) arg0;
                d.d.d.f_2 extensionRegistry =
                        (d.d.d.f_2) arg1;
                boolean done = false;
                // Reads one tag at a time until it reads tag 0 or input.f(tag) returns false for a
                // tag that no case names. Unnamed tags for which f returns true are passed over,
                // and the loop continues.
                while (!done) {
                    try {
                        int tag = input.q();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.f(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Each case value is the wire tag, which is the field number shifted
                            // left three bits, OR-ed with the wire type. For example, 10 = (1 <<
                            // 3) | 2 is field 1 as a length-delimited string, and 24 = (3 << 3) |
                            // 0 is field 3 as a varint. A scalar field seen twice keeps its last
                            // value.
                            case 10: {
                                String s = input.p();

                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.p();

                                subtitle_ = s;
                                break;
                            }
                            case 24: {
                                startTime_ = input.h();
                                break;
                            }
                            // 34 = (4 << 3) | 2 makes url field 4, while endTime (40) and duration
                            // (48) are fields 5 and 6.
                            case 34: {
                                String s = input.p();

                                url_ = s;
                                break;
                            }
                            case 40: {
                                endTime_ = input.h();
                                break;
                            }
                            case 48: {
                                duration_ = input.h();
                                break;
                            }
                            case 58: {
                                String s = input.p();

                                author_ = s;
                                break;
                            }
                            case 66: {
                                String s = input.p();

                                thumbnail_ = s;
                                break;
                            }
                            case 74: {
                                String s = input.p();

                                description_ = s;
                                break;
                            }
                            case 82: {
                                String s = input.p();

                                category_ = s;
                                break;
                            }
                            case 90: {
                                String s = input.p();

                                tag_ = s;
                                break;
                            }
                            case 96: {

                                // 96 = (12 << 3) | 0 puts count in field 12 as a varint, stored in
                                // an int.
                                count_ = input.d();
                                break;
                            }
                            case 106: {
                                // 106 = (13 << 3) | 2. When items_.x0() returns false, the list is
                                // first replaced by the result of GeneratedMessageLite.a(items_),
                                // and the decoded TextMessage is then added, so entries keep
                                // stream order.
                                if (!items_.x0()) {
                                    items_ = GeneratedMessageLite.a(items_);
                                }
                                items_.add(input.a(TextMessage.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Neither failure leaves as a checked exception. An
                        // InvalidProtocolBufferException is wrapped directly, and any other
                        // IOException is first turned into one carrying its message; both end up
                        // inside a RuntimeException.
                        throw new RuntimeException(e.a(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).a(this));
                    }
                }
            }
            // When the read loop ends, control falls through from MERGE_FROM_STREAM into this
            // case, so that branch returns DEFAULT_INSTANCE rather than this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The null test is repeated inside the lock, so a thread that waited on the lock
                // does not build a second parser. Once PARSER is set, later calls skip the lock
                // entirely. PARSER is volatile, so other threads see the assigned reference.
                if (PARSER == null) {    synchronized (ItemInfo.class) {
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

    public static volatile n<ItemInfo> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.b_2<
                    ItemInfo, Builder> implements
            ItemInfoOrBuilder {
        /**
         * Private, so within this class builders are made only in the NEW_BUILDER case; each one
         * starts from the default instance.
         */
        private Builder() {
            super(ItemInfo.getDefaultInstance());
        }
    }

    /**
     * Starts at 0 and is changed only by the OR in the VISIT case.
     */
    public int bitField0_;

    public static final ItemInfo DEFAULT_INSTANCE;
    static {
        // DEFAULT_INSTANCE is assigned before f() is called on it. parseFrom, getDefaultInstance,
        // Builder and the parser all read this instance.
        ItemInfo defaultInstance = new ItemInfo();
        DEFAULT_INSTANCE = defaultInstance;
        DEFAULT_INSTANCE.f();
    }

}
