// generated-skeleton
package com.zebra.rfid.api3;

import java.util.*;
import android.content.Context;
import android.net.Uri;
import org.json.JSONObject;
import org.json.JSONArray;
import java.util.concurrent.BlockingQueue;

public class TagAccess {
    public static void AssignMethods(String p0) {  }
    public class Sequence {
        public Sequence() { }
        public Sequence(com.zebra.rfid.api3.TagAccess p0) { }
        public class Operation {
            private Object _accessOperationCode;
            public TagAccess.BlockEraseAccessParams BlockEraseAccessParams;
            public TagAccess.BlockPermalockAccessParams BlockPermaLockAccessParams;
            public TagAccess.BlockWriteAccessParams BlockWriteAccessParams;
            public TagAccess.KillAccessParams KillAccessParams;
            public TagAccess.LockAccessParams LockAccessParams;
            public TagAccess.ReadAccessParams ReadAccessParams;
            public TagAccess.WriteAccessParams WriteAccessParams;
            public Object getAccessOperationCode() { return _accessOperationCode; }
            public void setAccessOperationCode(com.zebra.rfid.api3.ACCESS_OPERATION_CODE p0) { this._accessOperationCode = (Object) p0; }
        }
    }
    public class WriteSpecificFieldAccessParams {
    }
    public class LockAccessParams {
        private long _accessPassword;
        private Object[] _lockPrivilege;
        public long getAccessPassword() { return _accessPassword; }
        public Object[] getLockPrivilege() { return _lockPrivilege; }
        public void setLockPrivilege(com.zebra.rfid.api3.LOCK_DATA_FIELD p0, com.zebra.rfid.api3.LOCK_PRIVILEGE p1) {  }
    }
    public class KillAccessParams {
        private long _killPassword;
        public long getKillPassword() { return _killPassword; }
    }
    public class ReadAccessParams {
        private long _accessPassword;
        private int _count;
        private Object _memoryBank;
        private int _offset;
        public long getAccessPassword() { return _accessPassword; }
        public int getCount() { return _count; }
        public Object getMemoryBank() { return _memoryBank; }
        public int getOffset() { return _offset; }
        public void setAccessPassword(int p0) { this._accessPassword = (long) p0; }
        public void setAccessPassword(long p0) { this._accessPassword = p0; }
        public void setCount(int p0) { this._count = p0; }
        public void setMemoryBank(com.zebra.rfid.api3.MEMORY_BANK p0) { this._memoryBank = (Object) p0; }
        public void setOffset(int p0) { this._offset = p0; }
    }
    public class WriteAccessParams {
        private long _accessPassword;
        private com.zebra.rfid.api3.MEMORY_BANK _memoryBank;
        private int _offset;
        private String _stringWriteData;
        private Object _writeData;
        private int _writeDataLength;
        private int _writeRetries;
        public long getAccessPassword() { return _accessPassword; }
        public com.zebra.rfid.api3.MEMORY_BANK getMemoryBank() { return _memoryBank; }
        public int getOffset() { return _offset; }
        public String getStringWriteData() { return _stringWriteData; }
        public int getWriteDataLength() { return _writeDataLength; }
        public Object getWriteData() { return _writeData; }
        public int getWriteRetries() { return _writeRetries; }
        public void setMemoryBank(com.zebra.rfid.api3.MEMORY_BANK p0) { this._memoryBank = p0; }
        public void setOffset(int p0) { this._offset = p0; }
        public void setWriteDataLength(int p0) { this._writeDataLength = p0; }
        public void setWriteData(String p0) { this._writeData = (Object) p0; }
        public void setWriteRetries(int p0) { this._writeRetries = p0; }
    }
    public class BlockEraseAccessParams {
        private long _accessPassword;
        private int _count;
        private Object _memoryBank;
        private int _offset;
        public long getAccessPassword() { return _accessPassword; }
        public int getCount() { return _count; }
        public Object getMemoryBank() { return _memoryBank; }
        public int getOffset() { return _offset; }
    }
    public class BlockPermalockAccessParams {
        private long _accessPassword;
        private int _count;
        private Object _mask;
        private Object _memoryBank;
        private int _offset;
        private boolean _readLock;
        public long getAccessPassword() { return _accessPassword; }
        public int getCount() { return _count; }
        public Object getMask() { return _mask; }
        public Object getMemoryBank() { return _memoryBank; }
        public int getOffset() { return _offset; }
        public boolean getReadLock() { return _readLock; }
    }
    public class BlockWriteAccessParams {
        private long _accessPassword;
        private Object _memoryBank;
        private int _offset;
        private Object _writeData;
        public long getAccessPassword() { return _accessPassword; }
        public Object getMemoryBank() { return _memoryBank; }
        public int getOffset() { return _offset; }
        public Object getWriteData() { return _writeData; }
    }
}
