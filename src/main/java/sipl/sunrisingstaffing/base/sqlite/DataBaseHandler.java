/*
 * Defines the local SQLite database of lookup lists: states, cities, key skills, recruiters,
 * reasons, query types, relations, document types and sub-types, and banks. Each table pairs an
 * autoincrement ID key with the code, id and name columns of its list. The public constants let
 * other classes name tables and columns when they query or fill them. onCreate issues one CREATE
 * TABLE IF NOT EXISTS per table, and onUpgrade reruns it, so the schema is built the same way on a
 * fresh install and after a version bump.
 */
package sipl.sunrisingstaffing.base.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHandler extends SQLiteOpenHelper{

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open for devices
	 * holding an older version; lowering it makes the open fail with a downgrade error.
	 */
	private static final int DATABASE_VERSION = 9;

	// Database Name
	private static final String DATABASE_NAME = "MillionMindEMSDB";

	/**
	 * The null factory means default cursors; SQLiteOpenHelper opens or creates the file only when
	 * a readable or writable database is first requested.
	 */
	public DataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Table State Master
	public static final String TABLE_STATE_MASTER = "StateMaster";
	/**
	 * Every table's surrogate key column is named ID, so all the per-table ID constants share one
	 * value and differ only in which table the caller means.
	 */
	public static final String SM_ID = "ID";
	public static final String SM_STATE_CODE = "StateCode";
	public static final String SM_STATE_NAME = "StateName";

	// Table City Master
	public static final String TABLE_CITY_MASTER = "CityMaster";
	public static final String CM_ID = "ID";
	/**
	 * CityMaster keeps the state code as plain TEXT with no foreign key; a city is linked to a
	 * StateMaster row only by matching StateCode values.
	 */
	public static final String CM_STATE_CODE = "StateCode";
	public static final String CM_CITY_CODE = "CityCode";
	public static final String CM_CITY_NAME = "CityName";

	// Table KeySkills
	public final static String TABLE_KEY_SKILLS = "KeySkills";
	public static final String KS_ID = "ID";
	/**
	 * KeySkillID is TEXT here, unlike the INTEGER id columns of the other lookup tables.
	 */
	public final static String KS_KEY_SKILL_ID = "KeySkillID";
	public final static String KS_KEY_SKILL = "KeySkill";

	// Table Recruiters
	public final static String TABLE_KEY_RECRUITERS = "Recruiters";
	public static final String R_ID = "ID";
	public final static String R_RECRUITER_ID = "RecruiterID";
	public final static String R_RECRUITER_CODE = "RecruiterCode";
	public final static String R_RECRUITER_NAME = "RecruiterName";

	// Table Reason Master
	public final static String TABLE_KEY_REASON_MASTER = "ReasonMaster";
	public static final String RM_ID = "ID";
	public final static String RM_REASON_ID = "ReasonID";
	public final static String RM_REASON = "Reason";
	public final static String RM_REASON_TYPE = "ReasonType";

	public final static String TABLE_KEY_QUERY_TYPE_MASTER = "QueryTypeMaster";
	public static final String QT_ID = "ID";
	public final static String QT_QUERY_TYPE_MASTER_ID = "QueryTypeMasterID";
	public final static String QT_QUERY_TYPE = "QueryType";

	// Table Relation Master
	public final static String TABLE_KEY_RELATION_MASTER = "RelationMaster";
	public static final String REL_MAS_ID = "ID";
	public final static String REL_MAS_RELATION_ID = "RelationID";
	public final static String REL_MAS_RELATION = "Relation";

	//Table to Store Document List
	public final static String TABLE_DOCUMENT_MASTER = "DocumentMaster";
	public final static String DOC_ID = "ID";
	public final static String DOC_TYPE_ID = "DocumentTypeID";
	public final static String DOC_TYPE = "DocumentType";

	public final static String TABLE_SUBDOCUMENT_MASTER = "SubDocumentMaster";
	public final static String SUB_DOC_ID = "ID";
	/**
	 * Uses the same DocumentTypeID column name as DocumentMaster, so sub-types are matched to
	 * their type by filtering on it.
	 */
	public final static String SUB_DOC_TYPE_ID = "DocumentTypeID";
	public final static String SUB_SUB_ID = "DocSubTypeID";
	public final static String SUB_DOC_TYPE = "DocumentSubType";

	//******* Bank master *************//
	public final static String TABLE_BANK_MASTER 		= "BankMaster";
	/**
	 * BANK_ID names the ID surrogate key, while BankID holds the bank's own id as INTEGER.
	 */
	public final static String BANK_ID		 			= "ID";
	public final static String BANK_BANKID 				= "BankID";
	public final static String BANK_CODE 				= "BankCode";
	public final static String BANK_NAME 				= "BankName";
	public final static String BANK_IFSC 				= "IFSCCode";

	/**
	 * Runs when the database file is first created and again from onUpgrade; IF NOT EXISTS keeps
	 * the second run from failing on tables already present. SQLiteOpenHelper runs this inside its
	 * own transaction, so a failing statement leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Create Table State Master
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_STATE_MASTER + " ( "
				+ SM_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SM_STATE_CODE 		    + " TEXT, "
				+ SM_STATE_NAME			    + " TEXT )"
		);

		// Create Table City Master
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CITY_MASTER + " ( "
				+ CM_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ CM_CITY_CODE 		        + " TEXT, "
				+ CM_CITY_NAME 		        + " TEXT, "
				+ CM_STATE_CODE 		    + " TEXT )"
		);

		// Create Table KeySkills
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_KEY_SKILLS + " ( "
				+ KS_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KS_KEY_SKILL_ID 		    + " TEXT, "
				+ KS_KEY_SKILL    		    + " TEXT "
				+ " )"
		);

		// Create Table Recruiters
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_KEY_RECRUITERS + " ( "
				+ R_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ R_RECRUITER_ID 		    + " INTEGER, "
				+ R_RECRUITER_CODE    		+ " TEXT, "
				+ R_RECRUITER_NAME		    + " TEXT "
				+ " )"
		);

		// Create Table Reason Master
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_KEY_REASON_MASTER + " ( "
				+ RM_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ RM_REASON_ID 		        + " INTEGER, "
				+ RM_REASON    				+ " TEXT, "
				+ RM_REASON_TYPE		    + " TEXT "
				+ " )"
		);

		// Create Table Query Type Master
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_KEY_QUERY_TYPE_MASTER + " ( "
				+ QT_ID					    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ QT_QUERY_TYPE_MASTER_ID 	+ " INTEGER, "
				+ QT_QUERY_TYPE			    + " TEXT "
				+ " )"
		);

		// Create Table Relation Master
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_KEY_RELATION_MASTER + " ( "
				+ REL_MAS_ID			    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ REL_MAS_RELATION_ID 	    + " INTEGER, "
				+ REL_MAS_RELATION 		    + " TEXT "
				+ " )"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOCUMENT_MASTER + " ( "
				+ DOC_ID			        + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ DOC_TYPE_ID 	            + " INTEGER, "
				+ DOC_TYPE 		            + " TEXT "
				+ " )"
		);


		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SUBDOCUMENT_MASTER + " ( "
				+ SUB_DOC_ID			    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SUB_DOC_TYPE_ID	        + " INTEGER, "
				+ SUB_SUB_ID	 			+ " INTEGER, "
				+ SUB_DOC_TYPE 		        + " TEXT "
				+ " )"
		);

		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BANK_MASTER + " ( "
				+ BANK_ID			       		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BANK_BANKID			       	+ " INTEGER, "
				+ BANK_CODE	 					+ " TEXT, "
				+ BANK_NAME	 				    + " TEXT, "
				+ BANK_IFSC	 					+ " TEXT "
				+ " )"
		);
	}

	// Upgrading database: creates any tables that don't exist yet
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Because every statement uses IF NOT EXISTS, existing tables keep their rows and their
		// old columns; a column added to a CREATE statement reaches only tables created after that
		// change.
		onCreate(db);
	}
}
