/*
 * Keeps answer-sheet state in one SQLite table keyed by examId, with a vid, an integer
 * answerStatus and a save_date per row; SQLiteOpenHelper calls onCreate when the database is first
 * opened and onUpgrade when the version number rises.
 */
package com.easefun.polyvsdk.database.questionanswer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用来创建保存答题卡状态的SQLiteDatabase数据库
 */
public class QuestionAnswerDatabase extends SQLiteOpenHelper {

    /**
     * 创建数据库的sql语句
     */
    private static final String CREATE_TABLE_SQL =
            "create table if not exists "
                    + "question_answer_table" + " ("
                    + "examId" + String.format(" varchar(%d)", 20) + " primary key" + " not null" + ","
                    + "vid" + String.format(" varchar(%d)", 40) + " not null" + ","
                    + "answerStatus" + " integer" + " not null" + ","
                    + "save_date" + " timestamp" + " not null"
                    + ")";

    /**
     * 删除表格的sql语句
     */
    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS question_answer_table";

    /**
     * 创建数据库帮助类,直到调用getWritableDatabase()时才会执行onCreate方法
     */
    public QuestionAnswerDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes a repeated run harmless, and onUpgrade calls this again right
        // after dropping the table.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards every stored answer status on any version rise; without it the
        // create would be skipped and the old column layout kept.
        db.execSQL(DROP_TABLE_SQL);
        onCreate(db);
    }
}
