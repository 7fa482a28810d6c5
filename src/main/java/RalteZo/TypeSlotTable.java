package RalteZo;

import java.sql.Types;

/** 
 * This class is a simple non-thread safe table that stores objects in a 2D dimensional
 * structure based on row and type. The types as listed within the <code>Types</code> 
 * class and additional vendor specific ones are supported. 
 * <br><br>
 * To conserve memory, a single array is used. To access individual cells, a specialized
 * multiplication (row * SLOT_COUNT + slot) is employed. 
 * 
 */
class TypeSlotTable {
	
	/** The number of slots per row. */
	private static int SLOT_COUNT = 20;
	
	/** The table of values */
	private ValueAccessor[] slots;
	
	/**
	 * Constructs a table with the desired number of rows
	 * @param rowSize
	 */
	public TypeSlotTable(int rowSize) {
		slots = new ValueAccessor[rowSize * SLOT_COUNT];
	}
	
	/**
	 * Gets the interface from the slot
	 * @param row
	 * @param sqlType the SQL type code
	 * @return
	 */
	public ValueAccessor get(int row, int sqlType) {
		// Unknown types fall back to slot 0, the BINARY slot, so they share a cell with BINARY.
		return slots[row * SLOT_COUNT + typeToSlot(sqlType)];
	}

	/**
	 * Sets the interface to the slot
	 * @param row
	 * @param sqlType the SQL type code
	 * @param accessor
	 */	
	public void set(int row, int sqlType, ValueAccessor accessor) {
		slots[row * SLOT_COUNT + typeToSlot(sqlType)] = accessor;
	}
	
	/**
	 * Translate a sql type into a slot index
	 * @param type 
	 */
	private int typeToSlot(int type) {
		
		// Each listed type has its own slot from 0 to 19; a new type must take an unused slot
		// below SLOT_COUNT.
		switch(type) {
		
			case -99:
				return 19;
			case Types.TINYINT:
				return 9;
			case Types.BIGINT:
				return 12;
			case Types.LONGVARBINARY:
				return 2;
			case Types.VARBINARY:
				return 1;
			case Types.BINARY:
				return 0;
			case Types.NUMERIC:
				return 17;
			case Types.DECIMAL:
				return 7;
			case Types.INTEGER:
				return 11;
			case Types.SMALLINT:
				return 10;
			case Types.FLOAT:
				return 13;
			case Types.DOUBLE:
				return 8;
			case Types.VARCHAR:
				return 14;
			case Types.BOOLEAN:
				return 4;
			case Types.DATE:
				return 5;
			case Types.TIME:
				return 15;
			case Types.TIMESTAMP:
				return 6;
			case Types.JAVA_OBJECT:
				return 16;
			case Types.BLOB:
				return 3;
			case 66647:
				return 18;
		}
		
		return 0;
	}

}
