/*
 * Checks the question-answer SQLite helper by opening its database at a given schema version,
 * inserting one row into question_answer_table and reading it back by examId. Reopening the same
 * file at a higher version exercises the helper's version-change path.
 */
package com.easefun.polyvsdk.database.questionanswer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerDatabaseTest {

	/**
	 * Within a test, every call opens the same file name, so a later call sees earlier rows unless
	 * a version change rebuilt the table.
	 */
	private static SQLiteDatabase openWithOneRow(int version) {
		SQLiteDatabase db = new QuestionAnswerDatabase(RuntimeEnvironment.getApplication(), "question_answer.db", null,
				version).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("examId", "e1");
		row.put("vid", "v1");
		row.put("answerStatus", 1);
		row.put("save_date", 1700000000000L);
		// insertOrThrow makes a missing table or column fail the test with an exception instead of
		// returning -1.
		db.insertOrThrow("question_answer_table", null, row);
		return db;
	}

	private static Cursor query(SQLiteDatabase db) {
		return db.rawQuery("select vid, answerStatus from question_answer_table where examId = ?", new String[] {"e1"});
	}

	@Test
	public void createdTableKeepsASavedRow() {
		SQLiteDatabase db = openWithOneRow(1);
		try (Cursor cursor = query(db)) {
			// moveToFirst positions the cursor on the single row for "e1" before its columns are
			// read.
			cursor.moveToFirst();
			assertEquals("v1", cursor.getString(0));
			assertEquals(1, cursor.getInt(1));
		}
		db.close();
	}

	@Test
	public void versionChangeDropsAndRecreatesTheTable() {
		openWithOneRow(1).close();
		// Opening at version 2 drops the saved row; the recreated table takes it again.
		SQLiteDatabase db = openWithOneRow(2);
		try (Cursor cursor = query(db)) {
			// Had the version-1 table survived, the query would find two rows for "e1".
			assertEquals(1, cursor.getCount());
		}
		db.close();
	}
}
