/*
 * Adapts the package's generic reader base to a module driven through a RegionTable device object.
 * The constructor fills paired forward and reverse enum maps, then registers a converter for each
 * parameter key. Each converter translates between package types and device values and sends any
 * CommandException to handleReaderException, which always rethrows it as a package exception. init
 * must run first: it stores the port config, picks a URI from the port name and model, creates and
 * connects readerDevice, and hooks device events to eventSource as Tag2 arrays or data events. Tag
 * reads, word access, filters and antenna selection all use that one device object.
 */
package pelbero.reader;

import java.util.HashMap;
import java.util.Map;
import pelbero.transport.Transport;
import pelbero.transport.TransportException;
import pelbero.transport.WorkMode;
import pelbero.util.ObjectChecker;
import pelbero.reader2.AntiCollisionCode;
import pelbero.reader2.BankCode;
import pelbero.reader2.BankOp;
import pelbero.reader2.BitMaskCode;
import pelbero.reader2.BlockModeCode;
import pelbero.reader2.CommandException;
import pelbero.reader2.DrModeCode;
import pelbero.reader2.DynamicQCode;
import pelbero.reader2.EncodingCode;
import pelbero.reader2.FixedQCode;
import pelbero.reader2.FlagCode;
import pelbero.reader2.ReaderProtocol.ResponseFrame;
import pelbero.reader2.ReaderProtocol.TagEntry;
import pelbero.reader2.ReaderProtocol.TagResponseParser;
import pelbero.reader2.Gen2Code;
import pelbero.reader2.IntValue;
import pelbero.reader2.LockOpCode;
import pelbero.reader2.MaskFilterCode;
import pelbero.reader2.OpParams;
import pelbero.reader2.ReaderTag;
import pelbero.reader2.RegionTable;
import pelbero.reader2.SessionCode;
import pelbero.reader2.TagFilterCode;
import pelbero.reader2.TariCode;
import pelbero.reader2.WriteParamCode;

public class RfidReader3 extends RfidReader2{
    /**
     * Wall-clock time of the latest antenna selection. selectAntenna sets it only after the device
     * call succeeds, and it stays 0 until then. The TagResponseParser branch of init's listener
     * adds it to each tag's relative timestamp.
     */
    long lastStartMillis;
    /**
     * Null until init creates it. Every converter and device method here dereferences it without a
     * check, so all of them need init to have run first; close is the only method that tolerates
     * null.
     */
    RegionTable readerDevice=null;
    /** The module model and antennas init was given; the antenna converters read it. */
    PortConfig config;
   
    
    /**
     * Copies a device tag into a Tag2 in constructor order: EPC value, antenna, read count, RSSI,
     * phase, timestamp, data. doReadTags calls it once for each returned tag.
     */
    private Tag2 toTagInfo(ReaderTag lt) {
    	return new Tag2(lt.getEpcId().getValue(),lt.getAntenna(),lt.getReadCount(),lt.getRssi(),lt.getPhase(),lt.getTimestamp(),lt.getData());
    }
    /**
     * Builds one device antenna setting from an AntennaState's antenna count and enabled flag.
     * applyAntennaSettings maps whole arrays through it, element by element.
     */
    private RegionTable.AntennaSetting toAntennaSetting(AntennaState r) {
    	return new RegionTable.AntennaSetting(r.getAntennaCount(),r.isEnabled());
    }
    /**
     * Forward maps turn package enums into device codes. Wherever a converter or filter looks one
     * up, an unmapped value yields null from HashMap.get, and that null is sent on to the device
     * unchanged.
     */
    Map<DrMode,DrModeCode> modelMap=new HashMap<DrMode,DrModeCode>();
    Map<MemoryBank,BankCode> bankMap=new HashMap<MemoryBank,BankCode>();
    Map<Session,SessionCode>sessionMap=new HashMap<Session,SessionCode>();
    Map<Encoding,EncodingCode>encodingMap=new HashMap<Encoding,EncodingCode>();
    Map<InventoryFlag,FlagCode>inventoryFlagMap=new HashMap<InventoryFlag,FlagCode>();
    Map<BlockMode,BlockModeCode> blockModeMap=new HashMap<BlockMode,BlockModeCode>(); 
    Map<Region2,RegionTable.RegionKey> regionMap=new HashMap<Region2,RegionTable.RegionKey>(); 
    Map<Gen2Mode,Gen2Code> protocolMap=new HashMap<Gen2Mode,Gen2Code>(); 
    Map<Tari,TariCode> tariMap=new HashMap<Tari,TariCode>(); 
    /**
     * Reverse maps turn device codes back into package enums for the fromStored converters. A code
     * with no entry comes back as null rather than raising an error.
     */
    Map<DrModeCode,DrMode> reverseModelMap=new HashMap<DrModeCode,DrMode>();
    Map<BankCode,MemoryBank> reverseBankMap=new HashMap<BankCode,MemoryBank>();
    Map<SessionCode,Session>reverseSessionMap=new HashMap<SessionCode,Session>();
    Map<EncodingCode,Encoding>reverseEncodingMap=new HashMap<EncodingCode,Encoding>();
    Map<FlagCode,InventoryFlag>reverseInventoryFlagMap=new HashMap<FlagCode,InventoryFlag>();
    Map<BlockModeCode,BlockMode> reverseBlockModeMap=new HashMap<BlockModeCode,BlockMode>(); 
    Map<RegionTable.RegionKey,Region2> reverseRegionMap=new HashMap<RegionTable.RegionKey,Region2>(); 
    Map<Gen2Code,Gen2Mode> reverseProtocolMap=new HashMap<Gen2Code,Gen2Mode>(); 
    Map<TariCode,Tari> reverseTariMap=new HashMap<TariCode,Tari>(); 
    /**
     * Fills each forward map and its reverse with the same pairs, so a value that is written and
     * then read back returns as the same enum. A new constant must go into both maps, or it reads
     * back as null. Example: Region2.Europe2 is sent as RegionKey.EU2, and EU2 reads back as
     * Europe2.
     */
    public RfidReader3() {
    	modelMap.put(DrMode.DR64_3,DrModeCode.DR64_3);
    	modelMap.put(DrMode.DR8,DrModeCode.DR8);
      	bankMap.put(MemoryBank.EPC,BankCode.EPC);
      	bankMap.put(MemoryBank.RESERVED,BankCode.RESERVED);
      	bankMap.put(MemoryBank.TID,BankCode.TID);
      	bankMap.put(MemoryBank.USER,BankCode.USER);
      	sessionMap.put(Session.Session0,SessionCode.S0);
      	sessionMap.put(Session.Session1,SessionCode.S1);
      	sessionMap.put(Session.Session2,SessionCode.S2);
      	sessionMap.put(Session.Session3,SessionCode.S3);
      	encodingMap.put(Encoding.FM0,EncodingCode.FM0);
      	encodingMap.put(Encoding.M2,EncodingCode.M2);
      	encodingMap.put(Encoding.M4,EncodingCode.M4);
      	encodingMap.put(Encoding.M8,EncodingCode.M8);
      	inventoryFlagMap.put(InventoryFlag.A,FlagCode.A);
      	inventoryFlagMap.put(InventoryFlag.AB,FlagCode.AB);
      	inventoryFlagMap.put(InventoryFlag.B,FlagCode.B);
      	inventoryFlagMap.put(InventoryFlag.BA,FlagCode.BA);
      	blockModeMap.put(BlockMode.BLOCK_ONLY,BlockModeCode.BLOCK_ONLY);
      	blockModeMap.put(BlockMode.WORD_ONLY,BlockModeCode.WORD_ONLY);
      	regionMap.put(Region2.China, RegionTable.RegionKey.PRC);
      	regionMap.put(Region2.Europe1,RegionTable.RegionKey.EU);
      	regionMap.put(Region2.Europe2,RegionTable.RegionKey.EU2);
      	regionMap.put(Region2.Europe3,RegionTable.RegionKey.EU3);
      	regionMap.put(Region2.Korea,RegionTable.RegionKey.KR);
      	regionMap.put(Region2.NA,RegionTable.RegionKey.NA);
      	regionMap.put(Region2.IN,RegionTable.RegionKey.IN);
      	regionMap.put(Region2.China2,RegionTable.RegionKey.PRC2);
      	regionMap.put(Region2.OPEN,RegionTable.RegionKey.OPEN);
      	
      	protocolMap.put(Gen2Mode.Gen2, Gen2Code.GEN2);
      	protocolMap.put(Gen2Mode.ISO18000_6B, Gen2Code.ISO180006B);
      	
      	tariMap.put(Tari.TARI_12_5US,TariCode.TARI_12_5US);  
      	tariMap.put(Tari.TARI_6_25US,TariCode.TARI_6_25US);
      	tariMap.put(Tari.TARI_25US,TariCode.TARI_25US);
      	
       	reverseModelMap.put(DrModeCode.DR64_3,DrMode.DR64_3);
    	reverseModelMap.put(DrModeCode.DR8,DrMode.DR8);
       	reverseBankMap.put(BankCode.EPC,MemoryBank.EPC);
      	reverseBankMap.put(BankCode.RESERVED,MemoryBank.RESERVED);
      	reverseBankMap.put(BankCode.TID,MemoryBank.TID);
      	reverseBankMap.put(BankCode.USER,MemoryBank.USER);
      	reverseSessionMap.put(SessionCode.S0,Session.Session0);
      	reverseSessionMap.put(SessionCode.S1,Session.Session1);
      	reverseSessionMap.put(SessionCode.S2,Session.Session2);
      	reverseSessionMap.put(SessionCode.S3,Session.Session3);
      	reverseEncodingMap.put(EncodingCode.FM0,Encoding.FM0);
      	reverseEncodingMap.put(EncodingCode.M2,Encoding.M2);
      	reverseEncodingMap.put(EncodingCode.M4,Encoding.M4);
      	reverseEncodingMap.put(EncodingCode.M8,Encoding.M8);
      	reverseInventoryFlagMap.put(FlagCode.A,InventoryFlag.A);
      	reverseInventoryFlagMap.put(FlagCode.AB,InventoryFlag.AB);
      	reverseInventoryFlagMap.put(FlagCode.B,InventoryFlag.B);
      	reverseInventoryFlagMap.put(FlagCode.BA,InventoryFlag.BA);
      	reverseBlockModeMap.put(BlockModeCode.BLOCK_ONLY,BlockMode.BLOCK_ONLY);
      	reverseBlockModeMap.put(BlockModeCode.WORD_ONLY,BlockMode.WORD_ONLY);
      	reverseRegionMap.put(RegionTable.RegionKey.EU3,Region2.Europe3);
      	reverseRegionMap.put(RegionTable.RegionKey.EU2,Region2.Europe2);
      	reverseRegionMap.put(RegionTable.RegionKey.EU,Region2.Europe1);
      	reverseRegionMap.put(RegionTable.RegionKey.KR,Region2.Korea);
      	reverseRegionMap.put(RegionTable.RegionKey.NA,Region2.NA);
      	reverseRegionMap.put(RegionTable.RegionKey.PRC,Region2.China);
      	reverseRegionMap.put(RegionTable.RegionKey.IN,Region2.IN);
      	reverseRegionMap.put(RegionTable.RegionKey.OPEN,Region2.OPEN);
      	reverseRegionMap.put(RegionTable.RegionKey.PRC2,Region2.China2);
      	
      	reverseProtocolMap.put(Gen2Code.ISO180006B, Gen2Mode.ISO18000_6B);
      	reverseProtocolMap.put(Gen2Code.GEN2, Gen2Mode.Gen2);
      	
      	reverseTariMap.put(TariCode.TARI_12_5US,Tari.TARI_12_5US);  
      	reverseTariMap.put(TariCode.TARI_25US,Tari.TARI_25US);  
      	reverseTariMap.put(TariCode.TARI_6_25US,Tari.TARI_6_25US);  
      	
       // Registration comes last. The anonymous converters look up the maps, config and
       // readerDevice only when they are invoked, so readerDevice can still be null at this point
       // without harm.
       registerParamHandlers();	
    }
  
    /**
     * Calls resetParams before registering, then adds each key with its value class, a default and
     * a converter. fromStored turns what the device reports into the package type, and toStored
     * pushes a package value to the device. Every toStored here returns its argument unchanged. A
     * CommandException inside either method goes to handleReaderException, which throws, so
     * callers get that exception rather than the fallback value after the catch.
     */
    private void registerParamHandlers() {
    	resetParams();
    	
        // Casts to Boolean in both directions. A non-Boolean value throws ClassCastException,
        // which the catch does not handle because it only takes CommandException.
        addParam(ParamKeys.ENABLE_POWER_SAVE, Boolean.class, false, true,  new ParamConverter() {
        	@Override
        	public Object fromStored(Object obj) {
        		 Object r=obj; 
    	   		 try {
					r=(Boolean) readerDevice.get(ParamKeys.ENABLE_POWER_SAVE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
    	   		 return r;
    	   	}
        	@Override
    	   	public Object toStored(Object value) {
    	   		 try {
    	   			 readerDevice.set(ParamKeys.ENABLE_POWER_SAVE, (Boolean)value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
    	   		 return value;
    	   	}
        });

    	// These keys use the standalone converter classes. Each one overrides only fromStored and
    	// reaches the device and the error handler through its back-reference to this reader.
    	addParam(ParamKeys.SERVICE_START_TIME, int[].class,null, false, new ReadServiceStartTimeParam(this));
    	addParam(ParamKeys.LAST_START, int[].class,null, false,new ReadLastStartParam(this));
    
    	// Carries a TagId through the device as an IntValue: toStored wraps obj.Id, and fromStored
    	// rebuilds new TagId(val.value). A null from the device comes back as null. toStored
    	// accepts only TagId values; any other TaggedBase subtype throws ClassCastException.
    	addParam(ParamKeys.RESERVATION_TIMEOUT , TaggedBase.class,null, true, new ParamConverter() {
    		@Override
       	   	public Object toStored(Object value) {
       	   		 try {
       	   			TagId obj=(TagId)value;
       	   			IntValue val=new IntValue(obj.Id);
       	   			readerDevice.set(ParamKeys.RESERVATION_TIMEOUT, val);
   					} catch (CommandException e) {
   						handleReaderException(e);
   					}
       	   		 return value;
    	   	}
    		@Override
       	   	public Object fromStored(Object value) {
       	   		 IntValue val = null;
       	   		 try {
       	   			val = (IntValue)readerDevice.get(ParamKeys.RESERVATION_TIMEOUT);
   					} catch (CommandException e) {
   						handleReaderException(e);
   					}
       	   		 return val!=null?new TagId(val.value):null;
    	   	}
        });
    	addParam(ParamKeys.SAVE_POWER_UP_CONFIG, Integer.class,null, true, new ParamConverter() {
    		 @Override
    	   	 public Object fromStored(Object obj) {
    	   		 // The (int) cast unboxes the Integer the device returns. A null result would
    	   		 // throw NullPointerException instead of leaving r at 0.
    	   		 int r=0; 
    	  		 try {
    					r=(int) readerDevice.get(ParamKeys.SAVE_POWER_UP_CONFIG);
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
    	  		 return r;
    	  	}
    		@Override
    	  	public Object toStored(Object value) {
    	  		 try {
    	  			 readerDevice.set(ParamKeys.SAVE_POWER_UP_CONFIG, (Integer)value);
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
    	  		 return value;
    	  	}
       });
    	
      	// Maps the algorithm through device codes. DynamicQCode reads as a new DynamicQAlgorithm;
      	// any other code is cast to FixedQCode, and its value becomes a PortModeSingle. Example:
      	// FixedQCode with value 4 reads back as PortModeSingle(4). A null code throws
      	// NullPointerException at .value.
      	addParam(ParamKeys.Q_ALGORITHM, AnticollisionAlgorithm.class, null, true, new ParamConverter() {
      		 @Override
      	   	 public Object fromStored(Object obj) {
      		  AntiCollisionCode r=null;
      		 try {
				r=(AntiCollisionCode) readerDevice.get(ParamKeys.Q_ALGORITHM);
			} catch (CommandException e) {
				handleReaderException(e);
			}
    		 if(r instanceof DynamicQCode){
    			 return new DynamicQAlgorithm();
    		 }
    		 else return new PortModeSingle(((FixedQCode)r).value);
      	  	}
      		@Override
      	  	public Object toStored(Object obj) {
      	  		 try {
      	  			// Any algorithm other than DynamicQAlgorithm is cast to PortModeSingle and
      	  			// sent as a FixedQCode of its value, so a third subtype throws
      	  			// ClassCastException.
      	  			if((AnticollisionAlgorithm)obj instanceof DynamicQAlgorithm){
      	  				readerDevice.set(ParamKeys.Q_ALGORITHM, new DynamicQCode());
      	  			}
      	  			else {readerDevice.set(ParamKeys.Q_ALGORITHM, new FixedQCode(((PortModeSingle)obj).value));
      	  			}
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
      	  		 return obj;
      	  	}
         });
      	// Translates through tariMap on write and reverseTariMap on read. All three Tari constants
      	// are in both maps, and an unknown device code reads as null.
      	addParam(ParamKeys.TARI, Tari.class, null, true, new ParamConverter() {
      		 @Override
      	   	 public Object fromStored(Object obj) {
    	   		 TariCode x=null;
      		 try {
				x=(TariCode) readerDevice.get(ParamKeys.TARI);
			} catch (CommandException e) {
				handleReaderException(e);
			}
    		 return reverseTariMap.get(x);
      	  	}
      		@Override
      	  	public Object toStored(Object value) {
      	  		 try {
      	  			 Tari obj=(Tari) value;
      	  			readerDevice.set(ParamKeys.TARI, tariMap.get(obj));
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
      	  		 return value;
      	  	}
         });
    	 // Same pattern as TARI, using sessionMap and reverseSessionMap: Session0 through Session3
    	 // map to S0 through S3.
    	 addParam(ParamKeys.SESSION, Session.class, null, true, new ParamConverter() {
    		 @Override
     	   	 public Object fromStored(Object obj) {
   	   		 SessionCode x=null;
     		 try {
    				x=(SessionCode) readerDevice.get(ParamKeys.SESSION);
    			} catch (CommandException e) {
    				handleReaderException(e);
    			}
   		 return reverseSessionMap.get(x);
     	  	}
    		@Override
     	  	public Object toStored(Object value) {
     	  		 try {
     	  			Session obj=(Session) value;
     	  			readerDevice.set(ParamKeys.SESSION, sessionMap.get(obj));
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
     	  		 return value;
     	  	}
         });
    	 // Encoding goes through encodingMap and reverseEncodingMap; FM0, M2, M4 and M8 keep the
    	 // same names on both sides.
    	 addParam(ParamKeys.ENCODING, Encoding.class, null, true, new ParamConverter() {
    		 @Override
     	   	 public Object fromStored(Object obj) {
 	   		 EncodingCode x=null;
       		 try {
  				x=(EncodingCode) readerDevice.get(ParamKeys.ENCODING);
  			} catch (CommandException e) {
  				handleReaderException(e);
  			}
    		 return reverseEncodingMap.get(x);
       	  	}
    		@Override
       	  	public Object toStored(Object value) {
       	  		 try {
       	  			Encoding obj=(Encoding) value;
       	  			readerDevice.set(ParamKeys.ENCODING, encodingMap.get(obj));
      				} catch (CommandException e) {
      					handleReaderException(e);
      				}
       	  		 return value;
       	  	}
          });
       	 // Inventory flags A, AB, B and BA map one to one to the FlagCode constants of the same
       	 // name, in both directions.
       	 addParam(ParamKeys.INVENTORY_FLAG, InventoryFlag.class, null, true, new ParamConverter() {
       		 @Override
       	   	 public Object fromStored(Object obj) {
 	   		 FlagCode x=null;
       		 try {
  				x=(FlagCode) readerDevice.get(ParamKeys.INVENTORY_FLAG);
  			} catch (CommandException e) {
  				handleReaderException(e);
  			}
    		 return reverseInventoryFlagMap.get(x);
       	  	}
       		@Override
       	  	public Object toStored(Object value) {
       	  		 try {
       	  			InventoryFlag obj=(InventoryFlag) value;
       	  			readerDevice.set(ParamKeys.INVENTORY_FLAG, inventoryFlagMap.get(obj));
      				} catch (CommandException e) {
      					handleReaderException(e);
      				}
       	  		 return value;
       	  	}
          });
     
    	// Registered with WORD_ONLY as the default and no converter. Nothing in this class sends
    	// block mode to the device, and blockModeMap is not consulted here.
    	addParam(ParamKeys.BLOCK_MODE, BlockMode.class, BlockMode.WORD_ONLY, true, null);
    	
    	// Boolean pass-through with a cast in each direction, the same shape as ENABLE_POWER_SAVE.
    	addParam(ParamKeys.BOOLEAN_SETTING, Boolean.class, null, true, new ParamConverter() {
    		 @Override
        	 public Object fromStored(Object obj) {
        		 Object r=obj;
	   			 try {
	   				 r=(Boolean) readerDevice.get(ParamKeys.BOOLEAN_SETTING);
				} catch (CommandException e) {
					handleReaderException(e);
				}
	   			 return r;
	   		}
    		@Override
        	  		public Object toStored(Object value) {
   	    		 try {
    					readerDevice.set(ParamKeys.BOOLEAN_SETTING,(Boolean) value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
   	    		 return value;
   	    	}
           });

     // Passes a two-dimensional int array to and from the device with casts only. This converter
     // neither copies nor checks the rows.
     addParam(ParamKeys.INT_TABLE, int[][].class, null, true, new ParamConverter() {
    	 @Override
 	   	 public Object fromStored(Object obj) {
    		 Object r=obj;
  			 try {
					r=(int[][]) readerDevice.get(ParamKeys.INT_TABLE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
  			 return r;
  		}
    	@Override
  		public Object toStored(Object value) {
 	    		 try {
 	    			 int[][] v=(int[][]) value;
 					readerDevice.set(ParamKeys.INT_TABLE, v);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
        });

       // Same as INT_TABLE for the second table, except that fromStored starts from null rather
       // than from its argument.
       addParam(ParamKeys.SECOND_INT_TABLE, int[][].class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
      		 int[][] r=null;
    			 try {
  					r=(int[][]) readerDevice.get(ParamKeys.SECOND_INT_TABLE);
  				} catch (CommandException e) {
  					handleReaderException(e);
  				}
    			 return r;
    		}
    	@Override
    		public Object toStored(Object value) {
   	    		 try {
   	    			 int[][] v=(int[][]) value;
                    readerDevice.set(ParamKeys.SECOND_INT_TABLE, v);
					} catch (CommandException e) {
						handleReaderException(e);
					}
   	    		 return value;
   	    	}
          });

      // Antenna power triples. In multi-antenna mode the two directions differ: toStored writes
      // one entry, while fromStored reports two.
      addParam(ParamKeys.ANTENNA_POWERS, TripleInt[].class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
   		TripleInt[] r=null;
			 try {
					r=(TripleInt[]) readerDevice.get(ParamKeys.ANTENNA_POWERS);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 // with two antennas, the second entry is reported from the first
			 if(config.multiAntenna && config.antennaCount==2){
			  // Entry 1 takes entry 0's values and is relabelled as antenna 2; entry 0 stays
			  // antenna 1. An array shorter than two, or null after a
			  // swallowed error, fails here.
			  r[1].second=r[0].second;
			  r[1].third=r[0].third;
			  r[1].first=2;
			 }
			 return r;
		}
    	@Override
		public Object toStored(Object value) {
  	    		 try {
  	    			 // In multi-antenna mode only the first entry is sent, as a one-element array.
  	    			 // Example: writing [{1,a,b},{2,c,d}] sends [{1,a,b}]. If a later read returns
  	    			 // two entries with antennaCount 2, entry 1 is reported as {2,a,b}, so c and d
  	    			 // are not kept.
  	    			 if(config.multiAntenna){
  	    				 TripleInt[] t=(TripleInt[]) value;
  	    				 TripleInt[] tt=new TripleInt[1];
  	    				 tt[0]=t[0];
  	    		   readerDevice.set(ParamKeys.ANTENNA_POWERS, tt);
  	    			 }
  	    			 else readerDevice.set(ParamKeys.ANTENNA_POWERS, (TripleInt[]) value);
  					} catch (CommandException e) {
  						handleReaderException(e);
  					}
  	    		 return value;
  	    	}
         });

     // Q start, minimum and maximum come through the standalone classes. ReadStartQParam and
     // ReadMinQParam cast the result to Integer, while ReadMaxQParam returns the device object as
     // it is.
     addParam(ParamKeys.START_Q, Integer.class, null, false, new ReadStartQParam(this));
     addParam(ParamKeys.MIN_Q, Integer.class, null, false, new ReadMinQParam(this));
     addParam(ParamKeys.MAX_Q, Integer.class, null, false, new ReadMaxQParam(this));

       // Integer pass-through; on write, a non-Integer value throws ClassCastException, which is
       // outside the CommandException catch.
       addParam(ParamKeys.COMMAND_TIMEOUT, Integer.class, null, true, new ParamConverter() {
    	     @Override
      	   	 public Object fromStored(Object obj) {
      		   Object r=obj;
    			 try {
    				 r= (Integer) readerDevice.get(ParamKeys.COMMAND_TIMEOUT);
				} catch (CommandException e) {
					handleReaderException(e);
				}
   		  return r;
      	  	}
    	    @Override
      	    public Object toStored(Object value) {
     	  		 try {
     	  			 readerDevice.set(ParamKeys.COMMAND_TIMEOUT, (Integer) value);
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
     	  		 return value;
     	  	}
      	 });

        // Same Integer pass-through as COMMAND_TIMEOUT, for the power mode key.
        addParam(ParamKeys.POWER_MODE, Integer.class, null, true, new ParamConverter() {
        	 @Override
         	 public Object fromStored(Object obj) {
         		Object r=obj;
       			 try {
       				 r= (Integer) readerDevice.get(ParamKeys.POWER_MODE);
   				} catch (CommandException e) {
   					handleReaderException(e);
   				}
      		  return r;
         	  	}
        	@Override
         	    public Object toStored(Object value) {
        	  		 try {
        	  			 readerDevice.set(ParamKeys.POWER_MODE, (Integer) value);
       				} catch (CommandException e) {
       					handleReaderException(e);
       				}
        	  		 return value;
        	  	}
         });

        // Defaults to a fresh InventoryOptions. fromStored hands back its argument without
        // querying the device, and toStored converts the options into OpParams before sending
        // them.
        addParam(ParamKeys.INVENTORY_OPTIONS, TimedOperation.class, new InventoryOptions(), true, new ParamConverter() {
        	@Override
   	   		public Object fromStored(Object obj) {
        		 return obj;
        	  	}
        	@Override
        	    public Object toStored(Object value) {
       	  		 try {
       	  			// There are four cases, depending on which of filter and selector are set.
       	  			// Neither set: the two-argument OpParams, without autoStart. Selector only: a
       	  			// null filter plus the lock operation. Filter only: the converted filter plus
       	  			// autoStart. Both set: all of them. Example: a filter with no selector gives
       	  			// OpParams(antennas, protocol code, filter code, autoStart).
       	  			if(value instanceof InventoryOptions ){
       	  				InventoryOptions io=(InventoryOptions) value;
       	  				OpParams opParams;
       	                     if(io.getFilter()==null){
       	                       if(io.getSelector()==null)
       	  	          		{opParams=new OpParams(io.getAntennas(),protocolMap.get(io.getProtocol()));}
       	  	         else
       	  	         	{opParams=new OpParams(io.getAntennas(),protocolMap.get(io.getProtocol()), null,toLockOperation(io.getSelector()),io.autoStart);}
       	                     }
       	                     else {
       	                       if(io.getSelector()==null)
       	                       {opParams=new OpParams(io.getAntennas(),protocolMap.get(io.getProtocol()),toTagFilter(io.getFilter()),io.autoStart);
       	                       }
       	                       else
       	                       {opParams=new OpParams(io.getAntennas(),protocolMap.get(io.getProtocol()),toTagFilter(io.getFilter()),toLockOperation(io.getSelector()),io.autoStart);}}
     	  	    // Only this branch reaches the device. protocolMap turns the protocol into a
     	  	    // Gen2Code, and an unmapped protocol is sent as null.
     	  	    readerDevice.set(ParamKeys.INVENTORY_OPTIONS, opParams);
       	  			     }
       	  			else {
       	  				// A value of any other type is handed to ObjectChecker.check, and then
       	  				// throw null raises a NullPointerException, so nothing is sent to the
       	  				// device.
       	  				ObjectChecker.check(value) ;
       	  				throw null;
       	  			}
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
       	  		 return value;
       	  	}
          });
       // int array pass-through, cast on write only; the read returns the device object as an int
       // array.
       addParam(ParamKeys.INT_LIST, int[].class, null, true, new ParamConverter() {
    	     @Override
      	   	 public Object fromStored(Object obj) {
         		 Object r=obj;
       		 try {
    					r=(int[]) readerDevice.get(ParamKeys.INT_LIST);
    				} catch (CommandException e) {
    					handleReaderException(e);
    				}
    				 return r;
    			}
    	    @Override
    		public Object toStored(Object value) {
    	    		 try {
						readerDevice.set(ParamKeys.INT_LIST, (int[])value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
    	    		 return value;
    	    	}
          });

     // Region goes through regionMap and reverseRegionMap, which hold the same nine pairs.
     // Example: Region2.China is sent as RegionKey.PRC, and PRC reads back as China. A key missing
     // from reverseRegionMap reads as null.
     addParam(ParamKeys.REGION, Region2.class, null, true, new ParamConverter() {
    	 @Override
 	   	 public Object fromStored(Object obj) {
  			 try {
  				 RegionTable.RegionKey r=(RegionTable.RegionKey) readerDevice.get(ParamKeys.REGION);
  				 return reverseRegionMap.get(r);
				} catch (CommandException e) {
					handleReaderException(e);
					return obj;
				}
  		}
    	@Override
  		public Object toStored(Object value) {
 	    		 try {
 	    			 Region2 r=(Region2) value;
				readerDevice.set(ParamKeys.REGION, regionMap.get(r));
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
        });

     // Without multi-antenna mode the integer goes straight to the device; with it, the value
     // chooses antenna enable states instead.
     addParam(ParamKeys.ANTENNA_SELECTION, Integer.class, null, true, new ParamConverter() {
    	 @Override
 	   	 public Object fromStored(Object obj) {
    		 Object r=obj;
  			 try {
					r=(Integer) readerDevice.get(ParamKeys.ANTENNA_SELECTION);
				} catch (CommandException e) {
					handleReaderException(e);
				}
  			 return r;
  		}
    	@Override
  		public Object toStored(Object value) {
 	    		 try {
 	    			 if(config.multiAntenna){
 	    				 // values 1..4 choose which of the two antennas are enabled
 	    		       AntennaState[] t=new AntennaState[2];
 	    		       
 	    		       // Mapping: 1 enables only antenna 2, 2 only antenna 1, 3 both, and 4
 	    		       // neither. Any other number leaves both slots null, and toAntennaSetting
 	    		       // then throws NullPointerException. A null value fails at the int cast.
 	    		       if(((int)value)==1){
 	    		    	   t[0]=new AntennaState(1, false);
 	    		    	   t[1]=new AntennaState(2, true);
 	    		       }
 	    		       else if(((int)value)==2){
 	    		    	   t[0]=new AntennaState(1, true);
 	    		    	   t[1]=new AntennaState(2, false);
 	    		       }
 	    		       else if(((int)value)==3){
 	    		    	   t[0]=new AntennaState(1, true);
 	    		    	   t[1]=new AntennaState(2, true);
 	    		       }
 	    		       else if(((int)value)==4){
 	    		    	   t[0]=new AntennaState(1, false);
 	    		    	   t[1]=new AntennaState(2, false);
 	    		       }
 	    		      applyAntennaSettings(t);
 	    			// After the enable states are applied, the device selection is always written
 	    			// as 1 in this mode, whatever value was given. The caller's original value is
 	    			// still what toStored returns.
 	    			readerDevice.set(ParamKeys.ANTENNA_SELECTION,1);
 	    			}
 	    			 else readerDevice.set(ParamKeys.ANTENNA_SELECTION,(Integer) value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
        });
     // Gen2 and ISO18000_6B map to GEN2 and ISO180006B in both directions; an unmapped device code
     // reads as null.
     addParam(ParamKeys.PROTOCOL, Gen2Mode.class, null, true, new ParamConverter() {
    	    @Override
	   	 	public Object fromStored(Object obj) {
 			 try {
 				 Gen2Code r=(Gen2Code) readerDevice.get(ParamKeys.PROTOCOL);
 				 return reverseProtocolMap.get(r);
				} catch (CommandException e) {
					handleReaderException(e);
					return obj;
				}
 		}
    	@Override
 		public Object toStored(Object value) {
	    		 try {
	    			 Gen2Mode r=(Gen2Mode) value;
	    			 readerDevice.set(ParamKeys.PROTOCOL, protocolMap.get(r));
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return value;
	    	}
       });
     // Both version strings come through standalone reader classes, which cast the device value to
     // String.
     addParam(ParamKeys.VERSION_INFO, String.class, null, false,new ReadVersionInfoParam(this));
     addParam(ParamKeys.VERSION_INFO_TAG, String.class, null, false, new ReadVersionInfoTagParam(this));

     // Supported protocols are returned as the device's Gen2Code array and are not mapped back to
     // Gen2Mode values.
     addParam(ParamKeys.SUPPORTED_PROTOCOLS, Gen2Code[].class, null, false, new ReadProtocolArrayParam(this));
     
     // Read power defaults to 1000 and goes to and from the device with no cast or range check, so
     // any object reaches set.
     addParam(ParamKeys.READ_POWER, Integer.class, 1000, true, new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
   		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.READ_POWER);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
 	    		 try {
					readerDevice.set(ParamKeys.READ_POWER, obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return obj;
 	    	}
     });

     // Write power uses the same untyped pass-through, with a default of 100.
     addParam(ParamKeys.WRITE_POWER, Integer.class, 100, true, new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
  		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.WRITE_POWER);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.WRITE_POWER, obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}
    });
     // The String settings from here on cast to String on write and return the device object
     // unconverted on read.
     addParam(ParamKeys.USER_MODE, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
 		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.USER_MODE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.USER_MODE, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}
   });

    addParam(ParamKeys.TEMP_THRESHOLD, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEMP_THRESHOLD);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEMP_THRESHOLD, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}
  });
   // The high-temperature threshold is held as a String as well; no numeric parsing or range check
   // happens in this converter.
   addParam(ParamKeys.HIGH_TEMPERATURE_THRESHOLD, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.HIGH_TEMPERATURE_THRESHOLD);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.HIGH_TEMPERATURE_THRESHOLD, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}
 });

		   // TEXT_SETTING_1 through TEXT_SETTING_21 are registered with identical converters that
		   // differ only in their key. A new text setting can follow the same shape.
		   addParam(ParamKeys.TEXT_SETTING_1, String.class, null, true,  new ParamConverter() {
			     @Override
			   	 public Object fromStored(Object obj) {
				  Object r=obj;
					 try {
							r=readerDevice.get(ParamKeys.TEXT_SETTING_1);
						} catch (CommandException e) {
							handleReaderException(e);
						}
					 return r;
				}
			    @Override
				public Object toStored(Object obj) {
			    		 try {
							readerDevice.set(ParamKeys.TEXT_SETTING_1, (String)obj);
							} catch (CommandException e) {
								handleReaderException(e);
							}
			    		 return obj;
			    	}
		   });
		   addParam(ParamKeys.TEXT_SETTING_2, String.class, null, true,  new ParamConverter() {
			     @Override
			   	 public Object fromStored(Object obj) {
				  Object r=obj;
					 try {
							r=readerDevice.get(ParamKeys.TEXT_SETTING_2);
						} catch (CommandException e) {
							handleReaderException(e);
						}
					 return r;
				}
			    @Override
				public Object toStored(Object obj) {
			    		 try {
							readerDevice.set(ParamKeys.TEXT_SETTING_2, (String)obj);
							} catch (CommandException e) {
								handleReaderException(e);
							}
			    		 return obj;
			    	}
	   });
       addParam(ParamKeys.TEXT_SETTING_3, String.class, null, true,  new ParamConverter() {
			     @Override
			   	 public Object fromStored(Object obj) {
				  Object r=obj;
					 try {
							r=readerDevice.get(ParamKeys.TEXT_SETTING_3);
						} catch (CommandException e) {
							handleReaderException(e);
						}
					 return r;
				}
			    @Override
				public Object toStored(Object obj) {
			    		 try {
							readerDevice.set(ParamKeys.TEXT_SETTING_3, (String)obj);
							} catch (CommandException e) {
								handleReaderException(e);
							}
			    		 return obj;
			    	}
	   });
	   
       addParam(ParamKeys.TEXT_SETTING_4, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_4);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_4, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

        });
     
         addParam(ParamKeys.TEXT_SETTING_5, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_5);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_5, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

    });
          addParam(ParamKeys.TEXT_SETTING_6, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_6);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_6, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

      });
           addParam(ParamKeys.TEXT_SETTING_7, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_7);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_7, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

   });
           addParam(ParamKeys.TEXT_SETTING_8, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_8);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_8, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

}); 

           addParam(ParamKeys.TEXT_SETTING_9, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_9);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_9, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

        });
         addParam(ParamKeys.TEXT_SETTING_10, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_10);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_10, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

  });

   addParam(ParamKeys.TEXT_SETTING_11, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_11);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_11, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

 });

    addParam(ParamKeys.TEXT_SETTING_12, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_12);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_12, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

 
    });

    addParam(ParamKeys.TEXT_SETTING_13, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_13);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_13, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

    });


   addParam(ParamKeys.TEXT_SETTING_14, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_14);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_14, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

 });

   addParam(ParamKeys.TEXT_SETTING_15, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_15);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_15, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

  });

  addParam(ParamKeys.TEXT_SETTING_16, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_16);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_16, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

  }); 

  addParam(ParamKeys.TEXT_SETTING_17, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_17);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_17, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

  });

  addParam(ParamKeys.TEXT_SETTING_18, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_18);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_18, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

   });
 
   addParam(ParamKeys.TEXT_SETTING_19, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_19);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_19, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

     });

     addParam(ParamKeys.TEXT_SETTING_20, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_20);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_20, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

      });

    addParam(ParamKeys.TEXT_SETTING_21, String.class, null, true,  new ParamConverter() {
    	 @Override
	   	 public Object fromStored(Object obj) {
		  Object r=obj;
			 try {
					r=readerDevice.get(ParamKeys.TEXT_SETTING_21);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return r;
		}
    	@Override
		public Object toStored(Object obj) {
	    		 try {
					readerDevice.set(ParamKeys.TEXT_SETTING_21, (String)obj);
					} catch (CommandException e) {
						handleReaderException(e);
					}
	    		 return obj;
	    	}

      });

     // Power table. It reads like ANTENNA_POWERS, including copying entry 0 into entry 1 for two
     // antennas, but on write it sends every entry flattened into shorts.
     addParam(ParamKeys.ANTENNA_POWER_TABLE, TripleInt[].class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
   		TripleInt[] r=null;
			 try {
					r=(TripleInt[]) readerDevice.get(ParamKeys.ANTENNA_POWER_TABLE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 // with two antennas, the second entry is reported from the first
			 if(config.multiAntenna && config.antennaCount==2){
			  r[1].second=r[0].second;
			  r[1].third=r[0].third;
			  r[1].first=2;
			 }
			 return r;
		}
    	@Override
		public Object toStored(Object value) {
  	    		 try {
  	    			// A null value is forwarded to the device as null instead of being flattened.
  	    			if(value==null)
  	    			 readerDevice.set(ParamKeys.ANTENNA_POWER_TABLE, null);
  	    			else {
  	    				 // three shorts per entry: two values and a zero
  	    				 TripleInt[] t=(TripleInt[]) value;
  	    				 // Example: [{1,3000,2800},{2,2900,2700}] becomes
  	    				 // [3000,2800,0,2900,2700,0]. The first field of each triple is dropped,
  	    				 // and the short casts wrap any value above 32767.
  	    				 short[] v=new short[t.length*3];
  	    				 int j=0;
  	    				 for(int i=0;i<t.length; i++,j+=3){
  	    				 v[j]=(short) t[i].second;
  	    				 v[j+1]=(short) t[i].third;
  	    				 v[j+2]=0;
  	    			 }
  	    		      readerDevice.set(ParamKeys.ANTENNA_POWER_TABLE, v);
  	    			}
  					} catch (CommandException e) {
  						handleReaderException(e);
  					}
  	    		 return value;
  	    	}
         });

     // Untyped pass-through in both directions; fromStored returns the device object without a
     // cast.
     addParam(ParamKeys.INT_SETTING, Integer.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					return readerDevice.get(ParamKeys.INT_SETTING);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return -1;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.INT_SETTING, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     // Same untyped pass-through for an int array setting.
     addParam(ParamKeys.INT_ARRAY_SETTING, int[].class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					return readerDevice.get(ParamKeys.INT_ARRAY_SETTING);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.INT_ARRAY_SETTING, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     // Same untyped pass-through for a second integer setting.
     addParam(ParamKeys.SECOND_INT_SETTING, Integer.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					return readerDevice.get(ParamKeys.SECOND_INT_SETTING);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.SECOND_INT_SETTING, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     addParam(ParamKeys.ENABLED_FLAG, Boolean.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					// On read, any value other than 90 and 0 counts as enabled: 1 reads as true
					// and 90 as false. A null from the device throws at the int cast.
					int s=(int) readerDevice.get(ParamKeys.ENABLED_FLAG);
					// 90 and 0 both read as disabled
					if(s==90 || s==0) return false;
			       else return true;
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 // On write, true becomes 1, and false or null becomes 0, so 90 is never written
 	    		 // from here.
 	    		 int s=0;
 	  			if(value!=null){
 	   			 if(((Boolean)value))
 	   				 s= 1;
 	  			}
 	    		 try {
					readerDevice.set(ParamKeys.ENABLED_FLAG,s);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });
     // Same untyped pass-through for a third integer setting.
     addParam(ParamKeys.THIRD_INT_SETTING, Integer.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
 				return readerDevice.get(ParamKeys.THIRD_INT_SETTING);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.THIRD_INT_SETTING, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     // Stores the algorithm in the device as a single int rather than as a code object, unlike
     // Q_ALGORITHM.
     addParam(ParamKeys.Q_VALUE, AnticollisionAlgorithm.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
 				 int s=(int)readerDevice.get(ParamKeys.Q_VALUE);
 				 // 90 and -1 stand for the dynamic algorithm
 				 if(s!=90 && s!=-1)
				return new PortModeSingle(s);
				else return new DynamicQAlgorithm();
				} catch (CommandException e) {
					handleReaderException(e);
				}
		 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
 	    			// Null is forwarded; DynamicQAlgorithm is written as -1, and PortModeSingle as
 	    			// its value. Example: PortModeSingle(5) writes 5 and reads back as
 	    			// PortModeSingle(5). A fixed value of 90 would read back as DynamicQAlgorithm.
 	    			if(value==null) readerDevice.set(ParamKeys.Q_VALUE,null);
 	    			else {
 	    				if(((AnticollisionAlgorithm)value) instanceof DynamicQAlgorithm )
 	    				readerDevice.set(ParamKeys.Q_VALUE,-1);
 	    				else
 	    				readerDevice.set(ParamKeys.Q_VALUE,((PortModeSingle)value).value );
 	    			}
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });


     // Unlike SESSION, this key passes the device object through without sessionMap or
     // reverseSessionMap, so callers get whatever type the device returns.
     addParam(ParamKeys.SESSION_VALUE, Session.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
 				return readerDevice.get(ParamKeys.SESSION_VALUE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.SESSION_VALUE, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     // Raw pass-through like SESSION_VALUE; the FlagCode maps are not applied in either direction.
     addParam(ParamKeys.INVENTORY_FLAG_VALUE, InventoryFlag.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					return readerDevice.get(ParamKeys.INVENTORY_FLAG_VALUE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.INVENTORY_FLAG_VALUE, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });

     // Raw pass-through like SESSION_VALUE; regionMap and reverseRegionMap are not applied.
     addParam(ParamKeys.REGION_VALUE, Region2.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
 			 try {
					return readerDevice.get(ParamKeys.REGION_VALUE);
				} catch (CommandException e) {
					handleReaderException(e);
				}
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
					readerDevice.set(ParamKeys.REGION_VALUE, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
         });
     
     // fromStored returns its argument and never queries the device; only toStored touches it.
     addParam(ParamKeys.WRITE_ONLY_FLAG, Boolean.class, null, true, new ParamConverter() {
    	 @Override
   	   	 public Object fromStored(Object obj) {
			 return obj;
		}
    	@Override
		public Object toStored(Object value) {
 	    		 try {
				readerDevice.set(ParamKeys.WRITE_ONLY_FLAG, value);
					} catch (CommandException e) {
						handleReaderException(e);
					}
 	    		 return value;
 	    	}
       });
   }
    
   
    /**
     * Converts each device tag with toTagInfo into an array of the same length. A CommandException
     * is turned into a package exception. If that is a ReaderException with code 1285 or 257, the
     * device is reset first and the exception is then rethrown. If the reset itself fails, its own
     * converted exception propagates instead.
     */
    @Override
    protected Tag2[] doReadTags(long timeoutMs) throws ReaderException {
    	Tag2[] ret=null;
    	try{
    		ReaderTag[] rts=readerDevice.readTags(timeoutMs);
    		ret=new Tag2[rts.length];
    		for(int i=0;i<rts.length; i++){
    			ret[i]=toTagInfo(rts[i]);
    		}
    	} catch (CommandException e) {
    		try{
    			handleReaderException(e);
    		}
			catch(ReaderException ce){
			if(ce.getErrorCode()==1285||ce.getErrorCode()==257)
				recoverReader();
			throw ce;
			}
    	}
    	return ret;
    }
    /**
     * Resets the device; a failure goes through handleReaderException like any other device call.
     */
    protected void recoverReader() {
    	try {
    		readerDevice.reset();
		} catch (CommandException e) {
			handleReaderException(e);
		}
    }
 
    /**
     * Builds one device setting per state, in the same order, and sends them in a single
     * setAntennas call; an empty array sends an empty one.
     */
    protected void applyAntennaSettings(AntennaState[] ants){
    	int len=ants.length;
    	RegionTable.AntennaSetting[] rts=new RegionTable.AntennaSetting[len];
    	for(int i=0; i<len; i++){
    		rts[i]=toAntennaSetting(ants[i]);
    	}
    	
    	try {
    		readerDevice.setAntennas(rts);
		} catch (CommandException e) {
			handleReaderException(e);
		}
    }
    /**
     * Reads the current inventory options and sets them again, then selects the antenna on the
     * device. lastStartMillis is stamped only after both succeed, and streamed tag timestamps are
     * offset from it.
     */
    @Override
    protected void selectAntenna(int antId) throws ReaderException{
    	try {
			InventoryOptions opts=(InventoryOptions) getParam(ParamKeys.INVENTORY_OPTIONS);
			setParam(ParamKeys.INVENTORY_OPTIONS,opts);
		    readerDevice.selectAntenna(antId);
		    lastStartMillis=System.currentTimeMillis();
		} 
    	catch (CommandException e) {
			  handleReaderException(e);
		}
    }
    /**
     * Starts the device; errors are converted the same way as for every other device call.
     */
    @Override
    protected void start(){
    	try {
		    readerDevice.start();
		} 
    	catch (CommandException e) {
			  handleReaderException(e);
		}
    }
    
    /**
     * Maps a device exception to this package's exceptions by its class: a module error code
     * (TagErrorException among them), a link failure, a broken frame (plain CommandException), a
     * module assert, and anything else.
     */
    final void handleReaderException(CommandException e){
    	// Error codes go through toErrorType. Example: code 1536 becomes a ReaderException2 of
    	// TAG_EORROR carrying 1536 and the message.
    	if (e instanceof pelbero.reader2.ReaderCodeException){
    	int s=((pelbero.reader2.ReaderCodeException)e).getErrorCode();
    	throw new ReaderException2(toErrorType(s), s,e.getMessage());
    	}
    	else if (e instanceof pelbero.reader2.ProtocolException){
        throw new TransportException(ReaderException.ErrorType.PORT_OP_EORROR, e.getMessage());
    	}
    	else if (e.getClass() == CommandException.class){
     	 throw new TransportException(ReaderException.ErrorType.COMMUNICATION_DATA_EORROR, "need_reset");
    	}
    	else if (e instanceof pelbero.reader2.AssertException){
     	 throw new ReaderException2(ReaderException.ErrorType.SERIOUS_EORROR, e.getMessage());
    	}
    	else {
     	 throw new ReaderException(ReaderException.ErrorType.UNDEFINE_EORROR, e.getMessage()); 
    	}
    }
   
  
	/**
	 * Maps module codes to error types by exact value; codes not listed, such as 1037, give
	 * UNDEFINE_EORROR. The lists do not overlap, so the order of the tests does not change the
	 * result. Example: 770 gives HARDWAREALERT_EORROR, and 32513 gives SERIOUS_EORROR.
	 */
	private ReaderException.ErrorType toErrorType(int error) {
		if (error == 265 || error == 266 || error == 512 || error == 513)
			return ReaderException.ErrorType.COMMUNICATION_DATA_EORROR;
		else if (error == 1038 || error == 1039 || error == 1059
				|| error == 1060 || error == 1071 || error == 1072)
			return ReaderException.ErrorType.OPFAILED_EORROR;
		else if (error == 256 || error == 257 || error == 258
				|| error == 259 || error == 260 || error == 261
				|| error == 262 || error == 768 || error == 769)
			return ReaderException.ErrorType.COMMUNICATION_DATA_EORROR;
		else if (error == 770 || error == 771 || error == 772
				|| error == 773 || error == 774)
			return ReaderException.ErrorType.HARDWAREALERT_EORROR;
		else if (error == 1024 || error == 1025 || error == 1026
				|| error == 1027 || error == 1028 || error == 1029
				|| error == 1030 || error == 1031 || error == 1032
				|| error == 1033 || error == 1034 || error == 1035
				|| error == 1036 || error == 1056 || error == 1067)
			return ReaderException.ErrorType.OPFAILED_EORROR;
		else if (error == 32512 || error == 32513)
			return ReaderException.ErrorType.SERIOUS_EORROR;
		else if (error == 1280 || error == 1281 || error == 1282
				|| error == 1283 || error == 1284 || error == 1285)
			return ReaderException.ErrorType.HARDWAREALERT_EORROR;
		else if (error == 1536 || error == 1537 || error == 1538 || error == 1539)
			return ReaderException.ErrorType.TAG_EORROR;
		else
			return ReaderException.ErrorType.UNDEFINE_EORROR;
	}
	
	@Override
	protected void applySelectFilter (FilterSpec fs, int target){
    	// A null filter is sent as null; target goes to the device wrapped in an IntValue.
    	TagFilterCode tag=null;
    	if(fs!=null)
            tag=toTagFilter(fs);
    	try{
    		readerDevice.selectFilter(tag, new IntValue(target));
    	} catch (CommandException e) {
    		handleReaderException(e);
    	}
    }
	@Override
	protected void applyReadParams(FilterSpec fs, LockParam lp) {
		TagFilterCode tag = null;
		if (fs != null)
			tag = this.toTagFilter(fs);
		// lp must be a BitMask: toWriteParam rejects anything else, null included, before the
		// device is called.
		WriteParamCode writeLock=this.toWriteParam(lp);
		try {
			readerDevice.applyParams(tag, writeLock);
		} catch (CommandException e) {
			this.handleReaderException(e);
		}
	}

    private TagFilterCode toTagFilter(FilterSpec tf) {
    	TagFilterCode f=null;
    	// Only MaskFilter is converted, with its bank mapped through bankMap. A filter whose class
    	// name equals the checked string goes to ObjectChecker.check and throw null. Any other
    	// type returns null, which callers send the same as no filter. Callers pass only non-null
    	// specs, because getClass would throw on null.
    	if(tf instanceof MaskFilter){
    	MaskFilter mf=(MaskFilter) tf;
    	BankCode bc=bankMap.get(mf.getBank());
  	    f=new MaskFilterCode(mf.isEnabled(),bc ,mf.getOffset() ,mf.getLength() , mf.getMask());
    	}
    	else if(tf.getClass().getName().equals("com.silionmodule.ISO180006B$ISO6BTagFilter")){
    	 ObjectChecker.check(tf);
    	 throw null;
    	}
    	return f;
	}
    
    private WriteParamCode toWriteParam(LockParam lp) {
    	// Converts a BitMask into a BitMaskCode of its mask and value. Every other type, null
    	// included, ends in ObjectChecker.check and throw null.
    	if(lp instanceof BitMask){
     	    BitMask bf=(BitMask) lp;
     	    return new BitMaskCode(bf.mask, bf.value);
     	    }
    	else{
       	 ObjectChecker.check(lp);
       	 throw null;
    	}
    }
    
    private LockOpCode toLockOperation(LockOperation lo){
  	  // A BankFilter becomes a BankOp with its bank mapped and its length cast to byte, so lengths
  	  // above 127 wrap negative (for example, 200 becomes -56). Other types return null.
  	  if(lo instanceof pelbero.reader.BankFilter){
      	BankFilter bf=(pelbero.reader.BankFilter) lo;
      	return new BankOp(bankMap.get(bf.bank), bf.offset, (byte) bf.length);
      	}
  	  else return null;
    }
 
	 @Override
	 public void addReadListener(TagDataListener l){
		  readListeners.add(l);
	    }
	@Override
	public void close(){
		// The null check lets close run before init, or after an init that failed before creating
		// the device.
		if(readerDevice!=null)
		readerDevice.close();
	}

	/**
	 * 
	 * 获取一个事件分派器.<br>
	 */
	     EventHub eventSource= new EventHub();
	@Override
    public EventHub getDispatcher(){
		  // Returns the single hub that init's device listener notifies with tag and data events.
		  return eventSource;
	}

	@Override
	protected void init(PortConfig config, Transport transport) {
		   // config is stored before anything else, so the converters that test multiAntenna and
		   // antennaCount can rely on it once the device exists.
		   this.config = config;
		   try {
		      String p=transport.getPortName();
		      if(p.toLowerCase().indexOf("com")>=0){
		        transport.setParam("URI", "eapi:///"+p);
			    readerDevice=RegionTable.create(transport,config);
		        readerDevice.set("/reader/baudRate", config==PortConfig.M5E_NA7_ONEANTS?9600:115200);
		      }
		      else{
			   if(config==PortConfig.M45_FOURANTS)
			   {	transport.setParam("URI", "tmr://"+p+"/");
			        readerDevice=RegionTable.create(transport,config);
			   }
			   else{
			    transport.setParam("URI", "eapi:///"+p);
			    readerDevice=RegionTable.create(transport,config);
			  }
		   }
		   // The listener is added before connect, so events during and after connecting are
		   // caught. It dispatches on the exact class of the event source and ignores any other
		   // source type.
		   readerDevice.events().addListener(new ReaderEventListener() {
			     @Override
			     public void onEvent(ReaderEvent ev){
			    	 if(ev.getSource().getClass()==ResponseFrame.class){
			    		 ResponseFrame t=(ResponseFrame)(ev.getSource());
			             // Frames with no tags send nothing. Type 0 builds each tag from its own
			             // entry, with antenna and count fixed at 1. Other types build every tag
			             // from the frame's EPC and data, so all entries come out alike.
			             if(t.getTagCount()>0){
			            	 Tag2[] tags=new Tag2[t.getTagCount()];
			            	 for(int i=0; i<t.getTagCount(); i++){
			            		 TagEntry e=t.getTag(i);
			            		 try {
			            			if(t.getType()==0)
			            		    tags[i]=new Tag2(e.getBody(),1,1,e.getFlagByte(),e.getCounter(),0L,e.getExtraData());
			            			else {
			            				tags[i]=new Tag2(t.getEpc(),1,1,0,0,0L,t.getData());
			            			}
								} catch (ReaderException e1) {
									// An exception from any tag abandons the whole batch: one
									// error event is sent, and the tags already built are dropped.
									eventSource.notifyRead(new ReaderEvent(e1.describe()));
									return;
								}
			            		 catch (Exception e1){
									eventSource.notifyRead(new ReaderEvent(e1.getMessage()));
									return;
			            		 }
			            	 }
			            	 eventSource.notifyRead(new ReaderEvent(tags));
			             }
			         }
			    	 else if(ev.getSource().getClass() == TagResponseParser.class ){
			    		 TagResponseParser t=(TagResponseParser)(ev.getSource());
		            	 // Unlike frames, a parser with zero tags still sends an empty array as a
		            	 // read event.
		            	 Tag2[] tags=new Tag2[t.getTagCount()];
		            	 for(int i=0; i<t.getTagCount(); i++){
		            		 TagEntry e=t.getTag(i);
		            		 try {
		            		 // Example: an entry timestamp of 250 with lastStartMillis S is
		            		 // reported as S+250, so timestamps before the first antenna selection
		            		 // are relative to 0.
		            		 tags[i]=new Tag2(e.getBody(),e.getSequence(),e.getAntennaByte(),e.getFlagByte(),e.getCounter(),e.getTimestamp()+lastStartMillis,e.getExtraData(),e.getHeader(),e.getTrailer());
							} catch (ReaderException e1) {
								eventSource.notifyRead(new ReaderEvent(e1.describe()));
								return;
							}
		            		catch (Exception e1){
								eventSource.notifyRead(new ReaderEvent(e1.getMessage()));
								return;
		            		}
		            	 }
		            	 eventSource.notifyRead(new ReaderEvent(tags));
			    	 }
			    	 else if(ev.getSource().getClass() == String.class){
			    		 // String and Float sources are forwarded unchanged as data events rather
			    		 // than read events.
			    		 eventSource.notifyData(ev);
			    	 }
			    	 else if(ev.getSource().getClass() == Float.class){
			    		 eventSource.notifyData(ev);
			    	 }
			     }
			});
		    readerDevice.connect();
		      
		      // The work mode read from the transport decides whether antenna maps are written.
		      // Only passive mode with one of the listed configs writes any, and each table is
		      // written as given.
		      int n=(int)transport.getParam(ParamKeys.WORK_MODE); 
		      if(n==WorkMode.Passivity.getValue()){
		      if(config==PortConfig.M5E_A7_FOURANTS || config==PortConfig.M5E_NA7_FOURANTS){
		    	  // Four-antenna models write four map rows, then port switch GPO 2.
		    	  int[][] m=new int[][]{{1,1,1},{2,2,2},{3,1,1},{4,2,2}}; 
		    	  try{
		    		  this.readerDevice.set("/reader/antenna/txRxMap", m);
	    	          this.readerDevice.set("/reader/antenna/portSwitchGpos", new int[]{2});
	    	     } catch (CommandException e) {
	    		      // On failure the device is closed and the CommandException rethrown, so the
	    		      // outer catch still converts it through handleReaderException.
	    		      readerDevice.close();
			          throw e;
	    	     }
		      }
		      else if(config==PortConfig.M5E_NA7_TWOANTS ){
		    	  // The two-antenna model writes two map rows and no port switch GPO.
		    	  int[][] m=new int[][]{{1,1,1},{2,1,1}}; 
		    	  try{
		    		  this.readerDevice.set("/reader/antenna/txRxMap", m); 
	    	     } catch (CommandException e) {
	    		      readerDevice.close();
			          throw e;
	    	     }
		      }
		      else if(config==PortConfig.M5E_NA7_THREEANTS){
		    	  // The three-antenna model writes three map rows, then port switch GPO 1.
		    	  int[][] m=new int[][]{{1,2,2},{2,1,1},{3,1,1}}; 
		    	  try{
		    		  this.readerDevice.set("/reader/antenna/txRxMap", m); 
	    	          this.readerDevice.set("/reader/antenna/portSwitchGpos", new int[]{1});
	    	     } catch (CommandException e) {
	    		      readerDevice.close();
			          throw e;
	    	     }	    	  
		      }
		      
		      }
		   } 
      	catch (CommandException e) {
		   	  // Any device failure during create, configuration or connect becomes a package
		   	  // exception here, after config has already been stored.
		   	  handleReaderException(e);
		   }
	}
	

	@Override
	protected short[] doReadWords(FilterSpec fs, MemoryBank bank, int offset, int length) {
		TagFilterCode tag=null;
		if(fs!=null)
            tag=toTagFilter(fs);
		// The device takes the bank as the BankCode ordinal, so the order of BankCode's constants
		// matters. An unmapped or null bank gives null and fails at ordinal().
		BankCode b=bankMap.get(bank);
		try {
			return readerDevice.readWords(tag, b.ordinal(), offset, length);
		} catch (CommandException e) {
			  handleReaderException(e);
			  return new short[0];
		}
	}

	
	@Override
	protected void doWriteWords(FilterSpec fs, MemoryBank bank, int offset, short[] data) {
		TagFilterCode tag=null;
		if(fs!=null)
            tag=toTagFilter(fs);
		// Same filter and bank handling as doReadWords; the data array goes to the device as
		// given, with no length check here.
		BankCode b=bankMap.get(bank);
		try {
			readerDevice.writeWords(tag, b.ordinal(), offset, data);
		} catch (CommandException e) {
			  handleReaderException(e);
		}
	}
    
	
}
