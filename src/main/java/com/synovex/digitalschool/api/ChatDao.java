/*
 * Keeps a local SQLite table of chat summaries (Chats) and also reads and deletes rows of the
 * ChatMessage table. syncChats loops over a JSON array inside one transaction and uses chatExists
 * on each element to choose between insert and update. The other methods read, delete or reset
 * rows. Each method that touches the database does so inside synchronized(helper). Several methods
 * close db when they finish, so each locked block first reopens db through
 * helper.getWritableDatabase() if it finds db closed.
 */
package com.synovex.digitalschool.api;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.synovex.digitalschool.model.ChatMessage;
import com.synovex.digitalschool.model.Chats;
import com.synovex.digitalschool.storage.SchoolDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatDao {
	/**
	 * Reassigned whenever a method finds it closed, because syncChats, deleteAll, deleteChat,
	 * getAllMessages and markChatRead close it when they finish.
	 */
	private SQLiteDatabase db;
	/**
	 * Obtained from SchoolDbHelper.getInstance, and used as the monitor for every locked block in
	 * this class.
	 */
	private SchoolDbHelper helper;
	
	public ChatDao(Context context) {
		helper = SchoolDbHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}
	
	// 同步消息
    public void syncChats(JSONArray jsonArray) throws JSONException, InterruptedException {
    	if(jsonArray.length()>0){
           	// The check happens before the lock is taken and is done only once: after one 5 second
           	// sleep the sync goes ahead whether or not the lock was released.
           	if(db.isDbLockedByOtherThreads()){
           		Thread.sleep(5000);
    		}
			synchronized (helper) {
				if(!db.isOpen()){
					db = helper.getWritableDatabase();
				}
				// All rows commit together; a SQLException skips setTransactionSuccessful, so
				// endTransaction rolls back every row in the batch, and a JSONException also rolls
				// back before it escapes.
				db.beginTransaction();
				try{
				for(int i=0;i<jsonArray.length();i++){
					 // chatExists takes the same monitor again (Java locks are re-entrant) and
					 // does not close db, so the open transaction stays usable; for example, an id
					 // of 7 already stored is updated, while a new id is inserted with NewCount 0.
					 if(!chatExists(jsonArray.getJSONObject(i).getInt("id"))){
	    				   // The id is concatenated as an int read with getInt, while the text
	    				   // fields are bound as arguments.
	    				   String sqlInsert="Insert Into [Chats](Id,MemberName,MemberHeadImage,NewCount,UserId,LastComments,UpdateTime) Values"
	    						   +"("+jsonArray.getJSONObject(i).getInt("id")+",?,?,0,?,?,?);";
	                       db.execSQL(sqlInsert, new Object[]{
	                    		   jsonArray.getJSONObject(i).getString("membername"),
	                    		   jsonArray.getJSONObject(i).getString("memberhead"),
	                    		   jsonArray.getJSONObject(i).getString("userid"),
	                    		   jsonArray.getJSONObject(i).getString("contents"),
	                    		   jsonArray.getJSONObject(i).getString("time")});
	               }
	               else{
	            	   // The update leaves NewCount and UserId as they are, so the unread count
	            	   // survives a resync.
	            	   String sqlUpdate="update Chats Set MemberName=?,"
	            			   +"MemberHeadImage=?,"
	            			   +"UpdateTime=?,"
	            			   +"LastComments=? Where Id="+jsonArray.getJSONObject(i).getInt("id");  
	            		   db.execSQL(sqlUpdate, new Object[]{
	            				   jsonArray.getJSONObject(i).getString("membername"),
	            				   jsonArray.getJSONObject(i).getString("memberhead"),
	            				   jsonArray.getJSONObject(i).getString("time"),
	            				   jsonArray.getJSONObject(i).getString("contents")});
	    		   }
				}
				db.setTransactionSuccessful();
				} catch (SQLException e) {
	               e.printStackTrace();
				}finally{
					db.endTransaction();
					// The connection is closed after every sync, and the next call reopens it.
					db.close();
				}
			}
    	}
	}
	
	// checks whether a chat with this id is already stored
    public boolean chatExists(int id) {
		// Stays false when the cursor has no row or the query throws, so an error is reported as
		// "not stored".
		boolean recordExists = false;
		synchronized (helper){
			if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
			String countQuery = "select count(*) " + " From Chats Where ID=" + id;
			Cursor cursor = db.rawQuery(countQuery, null);
			try {
				if (cursor.moveToFirst()) {
					long countRow = cursor.getLong(0);
					if (countRow > 0) {
						recordExists = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
			return recordExists;
		}
	}
    
    public List<Chats> loadChats(String userId) {
    	List<Chats> chatsList = new ArrayList<Chats>();
	   // A null or empty userId returns an empty list without running any query.
	   if (userId != null && !userId.equals("")) {
		 	synchronized (helper){
		 		if(!db.isOpen()){
					db = helper.getWritableDatabase();
				}
		 	  // built but not used: the list is not filtered by user
		 	  String userQuery = "Select * From Chats Where UserID='"+userId+"' Order By UpdateTime desc";
		 	  String query = "Select * From Chats Order By UpdateTime desc";
		      // UpdateTime is sorted as stored, so the order follows the text the server sent in
		      // "time".
		      Cursor cursor = db.rawQuery(query, null);
		      // If reading a row throws, the rows read before the failure are still returned.
		      try {
	             while (cursor.moveToNext()) {
		            Chats chats = new Chats();
		            chats.setId(cursor.getInt(cursor.getColumnIndex("Id")));
		            chats.setMemberName(cursor.getString(cursor.getColumnIndex("MemberName")));
		            chats.setMemberHeadImage(cursor.getString(cursor.getColumnIndex("MemberHeadImage")));
		            chats.setLastComments(cursor.getString(cursor.getColumnIndex("LastComments")));
		            chats.setNewCount(cursor.getInt(cursor.getColumnIndex("NewCount")));
		            chats.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
		            chats.setUpdateTime(cursor.getString(cursor.getColumnIndex("UpdateTime")));
		            chatsList.add(chats);
	             }
		      } catch (Exception e) {
	            e.printStackTrace();
		      } finally {
		         if (!cursor.isClosed()) {
		             cursor.close();
		          }
		      }   
		}
       }
	     return chatsList;
	 }
    
    /**
     * Both tables are cleared in one transaction, so a failure on the second delete also restores
     * the first.
     */
    public void deleteAll(){
    	synchronized (helper){
    		if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
    	   db.beginTransaction();
    	   try{
    		String sql="Delete From Chats";
       	    db.execSQL(sql);
       	    sql="Delete From ChatMessage";
       	    db.execSQL(sql);
       	    db.setTransactionSuccessful();
    	   }catch (Exception e) {
    		   e.printStackTrace();
    	   }finally{
    		   db.endTransaction();
    		   db.close();
    	   }
	   }
    }
    
    /**
     * Only the Chats row is removed, and ChatMessage rows with that ChatId stay in place.
     */
    public void deleteChat(int id){
    	synchronized (helper){
    		if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
    	   try{
    		   String[] whereArgs = { String.valueOf(id) };
           	   db.delete("Chats", "Id=?", whereArgs);
    	   }catch (SQLException e) {
    		   e.printStackTrace();
    	   }finally{
    		   db.close();
    	   }
	   }
    }
    
    /**
     * The query sorts by Id descending and the loop walks the cursor from its last position to its
     * first, so the list comes out in ascending Id order; for example, rows 3, 2, 1 become the
     * list 1, 2, 3.
     */
    public List<ChatMessage> getAllMessages(){
    	List<ChatMessage> resultList =  new ArrayList<ChatMessage>();
    	synchronized (helper){
    		if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
	      	String query = "Select * From ChatMessage Order By Id desc";
	        Cursor cursor = db.rawQuery(query, null);
	        try {	
	 	      for (int i=cursor.getCount()-1;i>=0;i--) {
	 	   		  cursor.moveToPosition(i);
	 	   		  ChatMessage chatMsg = new ChatMessage();
			      chatMsg.setChatId(cursor.getInt(cursor.getColumnIndex("ChatId")));
			      chatMsg.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			      chatMsg.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
			      chatMsg.setMemberHeadImage(cursor.getString(cursor.getColumnIndex("MemberHeadImage")));
			      chatMsg.setMemberId(cursor.getInt(cursor.getColumnIndex("MemberId")));
			      chatMsg.setMemberName(cursor.getString(cursor.getColumnIndex("MemberName")));
			      chatMsg.setContents(cursor.getString(cursor.getColumnIndex("Contents")));
			      chatMsg.setDataType(cursor.getInt(cursor.getColumnIndex("DataType")));
			      chatMsg.setUpdateDate(cursor.getString(cursor.getColumnIndex("UpdateDate")));
				  resultList.add(chatMsg);
			   }
	        }catch (Exception e) {
		         e.printStackTrace();
		     }finally {
		         cursor.close();
		         db.close();
		     } 
	    }
    	return resultList;
    }
    
    /**
     * Resets the unread count of one chat and marks its messages read; a null or empty chatId does
     * nothing, and the connection is closed afterwards.
     */
    private void markChatRead(String chatId){
    	if(chatId != null && !chatId.equals("")){
    		synchronized (helper){
    			if(!db.isOpen()){
    				db = helper.getWritableDatabase();
    			}
    			try {	
    			   String sqlUpdate="update Chats Set NewCount=0 Where Id=?";
    			   db.execSQL(sqlUpdate, new Object[]{chatId});
    			   sqlUpdate="update ChatMessage Set IsRead=1 Where ChatId=?";
        		   db.execSQL(sqlUpdate, new Object[]{chatId});   
    		   }catch (SQLException e) {
    		         e.printStackTrace();
    		   }finally {
    		         db.close();
    		   }
    		}
    	}
    }
    
    
    /**
     * Returns the Id of the chat with the greatest UpdateTime, as text.
     */
    public String getFirstChatId(){
    	int chatId = 0;
    	synchronized (helper){
    		if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
    	  String query = "Select * From Chats Order By UpdateTime desc";
          Cursor cursor = db.rawQuery(query, null);
          try {
        	  if(cursor.moveToNext()){
        		  chatId = cursor.getInt(cursor.getColumnIndex("Id"));  
        	  }
          } catch (Exception e) {
            e.printStackTrace();
	      } finally {
	         if (!cursor.isClosed()) {
	             cursor.close();
	          }
	      }   
	   }
       // With no rows, or an error, chatId keeps its 0, so the result is "0".
       return chatId+"";
     }
    
}
