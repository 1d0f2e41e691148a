/*
 * Builds 3402 list-request packets for stock lists, plate lists, plate component stocks, option
 * underlyings and a hot-stock list. Each builder implements a chain of one-method interfaces in
 * which every setter returns the interface for the next field, so the static factories hand out
 * the first step and callers set the fields in packet order before reaching IBuilder. buildWrap
 * then writes a fixed field sequence, and setWhat, when given a non-null label, names the packet
 * through its tag.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketWriter;

import com.android.dazhihui.util.Functions;

import java.util.Vector;

public class Stock3402Wrap {

    public static final int SEQUENCE_INCREASE_RATE = 1;
    public static final int SEQUENCE_CAPITAL = 17;
    public static final int SEQUENCE_INCREASE_SPEED = 25;
    /**
     * List types that createPlateRequestBuilder picks for the industry, concept and regional plate
     * names.
     */
    public static final int PLATE_INDUSTRY = 113;
    public static final int PLATE_CONCEPT = 114;
    public static final int PLATE_REGIONAL = 115;
    /**
     * The returned type forces setListType first, then setProperty and setVector before building.
     */
    public static IStockListType getStockListWrapBuilder() {

        return new StockListWrapBuilder();
    }

    /**
     * Starts the plate chain at setListType; createPlateRequestBuilder instead presets list type,
     * property and tag.
     */
    public static IListType getMarketListWrapBuilder() {

        return new PlateWrapBuilder();
    }

    public static IStockProperty getSelfStockListWrapBuilder() {

        // List type 107 is preset, so the chain starts at setProperty.
        return getStockListWrapBuilder(107);
    }

    public static IStockProperty getBrowserStockListWrapBuilder() {

        return getStockListWrapBuilder(106);
    }

    /**
     * Chain order: setListType, setProperty, setSequence, setTurn, setStart, setCount, setCode.
     */
    public static IPlateListType getComponentStockListWrapBuilder() {

        return new ComponentStockListWrapBuilder();
    }

    /**
     * Chain order: setProperty, setMarketFlag, setSequence, setTurn, setStart, setCount; the list
     * type is fixed at 50002.
     */
    public static IOptionProperty getOptionSubjectMatterListWrapBuilder() {

        return new OptionSubjectMatterListWrapBuilder();
    }

    /**
     * Chain order: setProperty, setRequestFlag, setStart, setCount; the list type is fixed at
     * 50001.
     */
    public static IUSUKHotProperty getUSUKHotStockListWrapBuilder() {

        return new USUKHotStockListWrapBuilder();
    }
    /**
     * The returned type skips setListType because the list type is already set.
     */
    public static IStockProperty getStockListWrapBuilder(int listType) {
        return new StockListWrapBuilder()
                .setListType(listType);
    }
    /**
     * The plate name becomes the tag, and the property comes from Functions.getRequestProperty.
     * The result is a PlateWrapBuilder rather than a step interface, so sequence, turn, start and
     * count can be set in any order, and any that are left unset are written as 0.
     */
    public static PlateWrapBuilder createPlateRequestBuilder(String plate) {

        int flag = Functions.getRequestProperty(1085945);
        switch (plate) {
            case "行业板块":
                return new PlateWrapBuilder(plate, PLATE_INDUSTRY, flag);
            case "地域板块":
                return new PlateWrapBuilder(plate, PLATE_REGIONAL, flag);

            case "概念板块":
                return new PlateWrapBuilder(plate, PLATE_CONCEPT, flag);
            // Any other name throws a RuntimeException; a null name throws NullPointerException
            // from the string switch itself.
            default:
                throw new RuntimeException("plate is " + plate);
        }
    }


    /**
     * Last step of every chain; setWhat may be called before buildWrap, and buildWrap may be
     * called more than once.
     */
    public interface IBuilder {

        PacketWriter buildWrap();
        IBuilder setWhat(String tag);

    }

    public interface IUSUKHotStart {
        IUSUKHotCount setStart(int start);
    }

    public interface IUSUKHotProperty {

        IUSUKHotRequestFlag setProperty(long property);

    }

    public interface IUSUKHotRequestFlag {

        IUSUKHotStart setRequestFlag(int requestFlag);
    }

    public interface IUSUKHotCount {

        IBuilder setCount(int count);
    }

    public static class USUKHotStockListWrapBuilder implements IBuilder,
            IUSUKHotProperty,
            IUSUKHotRequestFlag,
            IUSUKHotStart,
            IUSUKHotCount {
        /**
         * A final instance field, so every packet from this builder carries 50001.
         */
        public final int listType = 50001;
        public long property;
        public byte requestFlag;
        public int start;
        public int count;
        public String what;


        @Override
        public PacketWriter buildWrap() {

            // Field order: list type, property, request flag as a short, start, count.
            PacketWriter wrap = new PacketWriter(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            // requestFlag was narrowed to a byte in setRequestFlag; e.g. 200 becomes -56 and is
            // written as the short -56.
            wrap.writeShort(requestFlag);
            wrap.writeShort(start);
            wrap.writeShort(count);
            if (what != null) {
                wrap.tag = what;
            }
            return wrap;
        }


        @Override
        public USUKHotStockListWrapBuilder setProperty(long property) {

            this.property = property;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setRequestFlag(int requestFlag) {

            this.requestFlag = (byte) requestFlag;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setStart(int start) {

            this.start = start;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setCount(int count) {

            this.count = count;
            return this;
        }

        @Override
        public USUKHotStockListWrapBuilder setWhat(String what) {

            this.what = what;
            return this;
        }
    }

    public interface IOptionMarket {

        IOptionSequence setMarketFlag(int marketFlag);

    }

    public interface IOptionProperty {

        IOptionMarket setProperty(long property);
    }

    public interface IOptionCount {

        IBuilder setCount(int count);
    }

    public interface IOptionStart {

        IOptionCount setStart(int start);
    }

    public interface IOptionTurn {

        IOptionStart setTurn(int turn);
    }

    public interface IOptionSequence {

        IOptionTurn setSequence(int sequence);
    }

    public static class OptionSubjectMatterListWrapBuilder implements IBuilder, IOptionProperty, IOptionCount, IOptionStart, IOptionTurn, IOptionSequence, IOptionMarket {

        public final int listType = 50002;
        public long property;
        public byte marketFlag;
        public int sequence;
        public byte turn;
        public int start;
        public int count;
        public String what;

        /**
         * Field order: list type, property, market flag, sequence and turn as bytes, then start
         * and count as shorts, matching the setter chain.
         */
        public PacketWriter buildWrap() {

            PacketWriter wrap = new PacketWriter(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(marketFlag);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            if (what != null) {
                wrap.tag = what;
            }
            return wrap;
        }

        public OptionSubjectMatterListWrapBuilder setProperty(long property) {

            this.property = property;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setMarketFlag(int marketFlag) {

            // Values outside -128..127 wrap when narrowed, e.g. 130 becomes -126.
            this.marketFlag = (byte) marketFlag;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setSequence(int sequence) {

            this.sequence = sequence;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setTurn(int turn) {

            this.turn = (byte) turn;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setStart(int start) {

            this.start = start;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setCount(int count) {

            this.count = count;
            return this;
        }

        public OptionSubjectMatterListWrapBuilder setWhat(String what) {

            this.what = what;
            return this;
        }
    }
    /**
     * Final step of the component-stock chain, reached only after setCount.
     */
    public interface IPlateCode {

        IBuilder setCode(String code);

    }
    public interface IPlateCount {

        IPlateCode setCount(int count);

    }

    public interface IPlateStart {

        IPlateCount setStart(int start);
    }

    public interface IPlateTurn {

        IPlateStart setTurn(int turn);
    }

    public interface IPlateSequence {

        IPlateTurn setSequence(int sequence);
        
    }

    public interface IPlateProperty {

        IPlateSequence setProperty(long property);
    }
    public interface IPlateListType {

        IPlateProperty setListType(int listType);
    }
    /**
     * Same numeric layout as PlateWrapBuilder, plus a code string written last.
     */
    public static class ComponentStockListWrapBuilder implements IBuilder, IPlateProperty, IPlateCount, IPlateStart, IPlateTurn, IPlateSequence, IPlateListType, IPlateCode {

        public long property;
        public int sequence;
        public byte turn;
        public int start;
        public int count;
        public int listType;
        public String code;
        public String what;

        public PacketWriter buildWrap() {

            PacketWriter wrap = new PacketWriter(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            // code comes from the last chain step, so it follows every numeric field in the
            // packet.
            wrap.writeString(code);
            if (what != null) {
                wrap.tag = what;
            }
            return wrap;
        }

        @Override
        public ComponentStockListWrapBuilder setProperty(long property) {

            this.property = property;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setSequence(int sequence) {

            this.sequence = sequence;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setTurn(int turn) {

            this.turn = (byte) turn;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setStart(int start) {

            this.start = start;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setCount(int count) {

            this.count = count;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setListType(int listType) {

            this.listType = listType;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setCode(String code) {

            this.code = code;
            return this;
        }

        @Override
        public ComponentStockListWrapBuilder setWhat(String what) {

            this.what = what;
            return this;
        }

    }



    public interface IProperty {

        ISequence setProperty(long property);

    }

    public interface ISequence {

        ITurn setSequence(int sequence);

    }

    public interface ITurn {

        IStart setTurn(int turn);

    }

    public interface IStart {

        ICount setStart(int start);

    }

    public interface ICount {

        IBuilder setCount(int count);

    }

    public interface IListType {

        IProperty setListType(int listType);

    }

    /**
     * Also built directly by createPlateRequestBuilder through its private constructor; the
     * getters read back sequence, list type and turn.
     */
    public static class PlateWrapBuilder implements IBuilder, IProperty, ISequence, ITurn, IStart, ICount, IListType {

        public int listType;
        public byte turn;
        public int start;
        public int count;
        public int sequence;
        public long property;
        public String what;

        /**
         * Writes list type, property, sequence and turn as bytes, and start and count as shorts,
         * with no trailing code.
         */
        public PacketWriter buildWrap() {

            PacketWriter wrap = new PacketWriter(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            wrap.writeByte(sequence);
            wrap.writeByte(turn);
            wrap.writeShort(start);
            wrap.writeShort(count);
            if (what != null) {
                // The tag joins the caller's label with list type, sequence and turn, e.g. "行业板块
                // listType=113 sequence=1 turn=0".
                wrap.tag = what + " listType=" + listType + " sequence=" + sequence + " turn=" + (int) turn;
            }
            return wrap;
        }

        @Override
        public PlateWrapBuilder setProperty(long property) {

            this.property = property;
            return this;
        }

        @Override
        public PlateWrapBuilder setSequence(int sequence) {

            this.sequence = sequence;
            return this;
        }

        @Override
        public PlateWrapBuilder setTurn(int turn) {

            // The turn is narrowed to a byte here, so values outside -128..127 wrap before
            // buildWrap writes them.
            this.turn = (byte) turn;
            return this;
        }

        @Override
        public PlateWrapBuilder setStart(int start) {

            this.start = start;
            return this;
        }

        @Override
        public PlateWrapBuilder setCount(int count) {

            this.count = count;
            return this;
        }

        @Override
        public PlateWrapBuilder setListType(int listType) {

            this.listType = listType;
            return this;
        }

        @Override
        public PlateWrapBuilder setWhat(String what) {

            this.what = what;
            return this;
        }
        /**
         * Used by getMarketListWrapBuilder; every field starts at 0 or null until the chain sets
         * it.
         */
        public PlateWrapBuilder() {

        }
        /**
         * Presets list type, tag and property; the int flag widens to the long property.
         */
        private PlateWrapBuilder(String what, int listType, int flag) {
            this.listType = listType;
            this.what = what;
            this.property= flag;
        }

        public int getSequence() {
            return sequence;
        }

        public int getListType() {
            return listType;
        }

        public byte getTurn() {
            return turn;
        }
    }
    public interface IStockProperty {

        IStockVector setProperty(long property);

    }

    public interface IStockListType {

        IStockProperty setListType(int listType);

    }

    public interface IStockVector {

        IBuilder setVector(Vector<String> vector);

    }

    /**
     * Writes list type and property, then the whole string vector through writeStrings.
     */
    public static class StockListWrapBuilder implements IBuilder, IStockListType, IStockProperty, IStockVector {


        public int listType;
        public long property;
        public Vector<String> vector;
        public String what;

        @Override
        public PacketWriter buildWrap() {

            PacketWriter wrap = new PacketWriter(3402);
            wrap.writeShort(listType);
            wrap.writeLong(property);
            // vector is set only through setVector, so building before that step passes null to
            // writeStrings.
            wrap.writeStrings(vector);
            if (what != null) {
                wrap.tag = what;
            }
            return wrap;
        }


        public StockListWrapBuilder setListType(int listType) {

            this.listType = listType;
            return this;
        }


        public StockListWrapBuilder setProperty(long property) {

            this.property = property;
            return this;
        }


        public StockListWrapBuilder setVector(Vector<String> vector) {

            this.vector = vector;
            return this;
        }

        @Override
        public StockListWrapBuilder setWhat(String what) {

            this.what = what;
            return this;
        }
    }
}
