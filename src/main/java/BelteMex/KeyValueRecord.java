/*
 * Models a tagged list element whose child slots hold message properties: slot 0 holds the message
 * id, slot 6 the content type and slot 7 the content encoding. Setters clear a slot when given an
 * empty value, and getters return "" for an absent slot.
 */
package BelteMex;

class KeyValueRecord
extends TaggedElement {
    public KeyValueRecord() {
        this.setIdentifier(this.createInteger(115L));
        this.setTag(AmqpCodec.LIST8);
    }

    public String getMessageId(boolean unmask) {
        TaggedElement element = this.getChild(0);
        if (element == null || element.getTag() == AmqpCodec.NULL) {
            return "";
        }
        // STR8 and STR32 ids are returned as raw text; other tags go through getText, which takes
        // the unmask flag.
        if (element.getTag() == AmqpCodec.STR8 || element.getTag() == AmqpCodec.STR32) {
            return element.getRawText();
        }
        return element.getText(unmask);
    }

    public String getContentType() {
        return this.getString(this.getChild(6), "");
    }

    public String getContentEncoding() {
        return this.getString(this.getChild(7), "");
    }

    public void setMessageId(String value) {
        this.setChild(TextUtil.isEmpty(value) ? null : this.createText(value), 0);
    }

    public void setContentType(String value) {
        this.setChild(TextUtil.isEmpty(value) ? null : this.createString(value), 6);
    }

    public void setContentEncoding(String value) {
        this.setChild(TextUtil.isEmpty(value) ? null : this.createString(value), 7);
    }
}
