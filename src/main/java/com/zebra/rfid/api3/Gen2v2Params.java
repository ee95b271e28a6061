/*
 * Groups the parameter sets for Gen2v2 tag operations: authenticate, crypto, read buffer and
 * untraceable. Each set is a static nested class held in a public field, so the sets are built and
 * replaced separately. The nested classes declare only getters, so this code gives them no way to
 * set their values.
 */
package com.zebra.rfid.api3;

public class Gen2v2Params {
    public Gen2v2Params.AuthenticateParams m_authenticateParams;
    public Gen2v2Params.CryptoParams m_cryptoParams;
    public Gen2v2Params.ReadBufferParams m_readBufferParams;
    public Gen2v2Params.UntraceableParams m_untraceableParams;
    /**
     * Authenticate settings: CS, message data and its length, a response length, and flags for
     * storing, sending and including or excluding the response length.
     */
    public static class AuthenticateParams {
        private short _cS;
        private boolean _excrespLen;
        private boolean _increspLen;
        private String _msgData;
        private int _msgLen;
        private int _respLen;
        private boolean _sentResp;
        private boolean _storeResp;
        public short getCS() { return _cS; }
        public boolean getExcrespLen() { return _excrespLen; }
        public boolean getIncrespLen() { return _increspLen; }
        public String getMsgData() { return _msgData; }
        public int getMsgLen() { return _msgLen; }
        public int getRespLen() { return _respLen; }
        public boolean getSentResp() { return _sentResp; }
        public boolean getStoreResp() { return _storeResp; }
    }
    /**
     * Crypto settings: key id, profile, offset, block count, protection mode, challenge text,
     * custom include and exclude flags, and a password.
     */
    public static class CryptoParams {
        private int _blockCount;
        private String _challenge;
        private boolean _excCustom;
        private boolean _incCustom;
        private int _keyId;
        private int _offset;
        /**
         * A long can hold a full unsigned 32-bit Gen2 access password, which an int cannot.
         */
        private long _password;
        private int _profile;
        private int _protMode;
        public int getBlockCount() { return _blockCount; }
        public String getChallenge() { return _challenge; }
        public boolean getExcCustom() { return _excCustom; }
        public boolean getIncCustom() { return _incCustom; }
        public int getKeyId() { return _keyId; }
        public int getOffset() { return _offset; }
        public long getPassword() { return _password; }
        public int getProfile() { return _profile; }
        public int getProtMode() { return _protMode; }
    }
    /**
     * Read buffer settings: a word pointer, a bit count and a password.
     */
    public static class ReadBufferParams {
        private int _bitCount;
        private long _password;
        private int _wordPtr;
        public int getBitCount() { return _bitCount; }
        public long getPassword() { return _password; }
        public int getWordPtr() { return _wordPtr; }
    }
    /**
     * Untraceable settings. Most are untyped Objects, while range and tid use their own enum
     * types.
     */
    public static class UntraceableParams {
        private Object _assertu;
        private Object _epcLen;
        private Object _hideEpc;
        private Object _hideUser;
        private long _password;
        private com.zebra.rfid.api3.UNTRACEABLE_RANGE _range;
        private Object _showEpc;
        private Object _showUser;
        private com.zebra.rfid.api3.UNTRACEABLE_TID _tid;
        public Object getAssertu() { return _assertu; }
        public Object getEpcLen() { return _epcLen; }
        public Object getHideEpc() { return _hideEpc; }
        public Object getHideUser() { return _hideUser; }
        public long getPassword() { return _password; }
        public com.zebra.rfid.api3.UNTRACEABLE_RANGE getRange() { return _range; }
        public Object getShowEpc() { return _showEpc; }
        public Object getShowUser() { return _showUser; }
        public com.zebra.rfid.api3.UNTRACEABLE_TID getTid() { return _tid; }
    }
}
