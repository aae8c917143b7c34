/*
 * Stores chat messages in the ChatMessage table and keeps each chat's summary in Chats
 * (LastComments, UpdateTime) in step with them. syncMessages inserts only the message ids that are
 * not stored yet, inside one transaction, and uses messageExists to check each id. insertMessage
 * stores a message created on this device. loadMessages reads one page of a chat and then marks
 * that chat read through markChatRead. Every database call locks on helper, reopens db if an
 * earlier call closed it, and most calls close it at the end.
 */
package com.synovex.digitalschool.api;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.synovex.digitalschool.model.ChatMessage;
import com.synovex.digitalschool.storage.SchoolDbHelper;
import com.synovex.digitalschool.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMessageDao {
	private SQLiteDatabase db;
	private SchoolDbHelper helper;
	
	public ChatMessageDao(Context context) {
		helper = SchoolDbHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}
	
	// 同步消息
   public void syncMessages(JSONArray jsonArray) throws JSONException {
	   if(jsonArray.length()>0){
           if(db.isDbLockedByOtherThreads()){
	           try {
				Thread.sleep(5000);
			   } catch (InterruptedException e) {
				e.printStackTrace();
			   }
			}
		    synchronized (helper) {
		    	if(!db.isOpen()){
					db = helper.getWritableDatabase();
				}
		    	db.beginTransaction();
		    	try{
				for(int i=0;i<jsonArray.length();i++){
					 // A message whose id is already stored is skipped completely and is never
					 // updated.
					 if(!messageExists(jsonArray.getJSONObject(i).getInt("id"))){
	    				   // id, chatid and memberid are concatenated as ints; synced messages get
	    				   // IsRead 0, and chattype is bound as the DataType.
	    				   String sqlInsert="Insert Into [ChatMessage]"
	    						   +"(Id,UserId,ChatId,MemberId,MemberName,MemberHeadImage,Contents,DataType,IsRead,UpdateDate) Values"
	    						   +"("+jsonArray.getJSONObject(i).getInt("id")+",?,"
	    						   +jsonArray.getJSONObject(i).getInt("chatid")+","
	    						   +jsonArray.getJSONObject(i).getInt("memberid")+",?,?,?,?,0,?);";
	    				   Object[] insertArgs = {
	    						   jsonArray.getJSONObject(i).getString("userid"),
	    						   jsonArray.getJSONObject(i).getString("membername"),
	    						   jsonArray.getJSONObject(i).getString("memberhead"),
	    						   jsonArray.getJSONObject(i).getString("contents"),
	    						   jsonArray.getJSONObject(i).getString("chattype"),
	    						   jsonArray.getJSONObject(i).getString("time")};
						 // If the connection is closed here, the message and its summary update
						 // are skipped without an error.
						 if(db.isOpen()){
							 db.execSQL(sqlInsert, insertArgs);
							 String lastMsg = jsonArray.getJSONObject(i).getString("contents");
							 // chattype 2 and 4 store a fixed label as the summary instead of the
							 // message text; any other type uses contents.
							 if(jsonArray.getJSONObject(i).getInt("chattype") == 2){
								lastMsg = "图片";
							 }
							 else if(jsonArray.getJSONObject(i).getInt("chattype") == 4){
								lastMsg = "语音";
							 }
		            		 // Runs once for each inserted message, so when one array holds
		            		 // several messages for a chat, the last one in array order sets
		            		 // LastComments and UpdateTime, whatever its time.
		            		 String sqlUpdate="update Chats set LastComments=?,"
		            		 	   +"UpdateTime=?"
		            		 	   +" Where ID="+jsonArray.getJSONObject(i).getInt("chatid");
		            		 	   db.execSQL(sqlUpdate, new Object[]{lastMsg, jsonArray.getJSONObject(i).getString("time")});
						 }
	               }
				}
				db.setTransactionSuccessful();
		    	} catch (SQLException e) {
	                e.printStackTrace();
		    	}finally {
		    		db.endTransaction();
		    		db.close();
		         }
		    }
	    }
    }
	
	// checks whether a message with this id is already stored
    public boolean messageExists(int id) {
		// False when the cursor is empty or the query throws. db is left open, so syncMessages can
		// call this inside its transaction.
		boolean recordExists = false;
		synchronized (helper){
			if(!db.isOpen()){
				db = helper.getWritableDatabase();
			}
			String countQuery = "select count(*) " + " From ChatMessage Where Id=" + id;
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
    
    /**
     * Null or empty contents do nothing. The message is stored as read (IsRead 1), with MemberId 0
     * and an empty name and head image.
     */
    public void insertMessage(int id,String chatId,String userId,String contents,int dataType){
    	if(contents != null && contents.length()>0){
    		synchronized (helper){
    			if(!db.isOpen()){
    				db = helper.getWritableDatabase();
    			}
    			try{
    				String sqlInsert="Insert Into [ChatMessage]"
     						    +"(ID,UserId,ChatId,MemberId,MemberName,MemberHeadImage,Contents,DataType,IsRead,UpdateDate) Values"
     						    +"("+id+",?,?,0,'','',?,"
     						    +dataType+",1,?)"; 
    				db.execSQL(sqlInsert, new Object[]{userId, chatId, contents, DateUtil.currentDateTime()});
    				String strSql="";
    				Object[] updateArgs = null;
    				// Only dataType 1, 2 and 4 update the chat summary; any other type stores the
    				// message and leaves Chats unchanged.
    				if(dataType==1){
    					strSql="Update Chats Set LastComments=?,UpdateTime=? Where ID=?";
    					updateArgs = new Object[]{contents, DateUtil.currentDateTime(), chatId};
    				}else if(dataType==2){
    					strSql="Update Chats Set LastComments='图片',UpdateTime=? Where ID=?"; 
    					updateArgs = new Object[]{DateUtil.currentDateTime(), chatId};
    				}else if(dataType==4){
    					strSql="Update Chats Set LastComments='语音',UpdateTime=? Where ID=?"; 
    					updateArgs = new Object[]{DateUtil.currentDateTime(), chatId};
    				}
    				if(strSql!=""){
    		            // The insert and this update run without a transaction, so a failing
    		            // update keeps the inserted message.
    		            db.execSQL(strSql, updateArgs);
        		    }
                } catch (SQLException e) {
                   e.printStackTrace();
    	        }finally {
		    		     db.close();
		         }
    		}
    	}
    }
    
    /**
     * page starts at 1: with size 20 and page 2, the query uses limit 20 offset 20, so it returns
     * messages 21 to 40 counted from the newest. A null or empty chatId returns an empty list.
     */
    public List<ChatMessage> loadMessages(String chatId,String userId, int size, int page) {
    	List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
	   if (chatId != null && !chatId.equals("")) {
		 	synchronized (helper){
		 		if(!db.isOpen()){
					db = helper.getWritableDatabase();
				}
		 	   String query = "Select * From ChatMessage Where ChatID=? Order By ID desc limit "+size+" offset "+((page-1)*size);
		       Cursor cursor = db.rawQuery(query, new String[]{chatId});

		      try {
		    	  // rows come newest first; walk them backwards so the list is oldest first
		    	  for (int i=cursor.getCount()-1;i>=0;i--) {
		    		  cursor.moveToPosition(i);
		    		  ChatMessage chatMessage = new ChatMessage();
			          chatMessage.setChatId(cursor.getInt(cursor.getColumnIndex("ChatId")));
			          chatMessage.setId(cursor.getInt(cursor.getColumnIndex("Id")));
			          chatMessage.setMemberId(cursor.getInt(cursor.getColumnIndex("MemberId")));
			          chatMessage.setMemberName(cursor.getString(cursor.getColumnIndex("MemberName")));
			          chatMessage.setMemberHeadImage(cursor.getString(cursor.getColumnIndex("MemberHeadImage")));
			          chatMessage.setContents(cursor.getString(cursor.getColumnIndex("Contents")));
			          chatMessage.setDataType(cursor.getInt(cursor.getColumnIndex("DataType")));
			          chatMessage.setUpdateDate(cursor.getString(cursor.getColumnIndex("UpdateDate")));
			          chatMessageList.add(chatMessage);
		          }
		          // Runs only when every row was read without an exception. It takes the same
		          // monitor again, re-entrantly.
		          markChatRead(chatId);
		       } catch (Exception e) {
		            e.printStackTrace();
			   } finally {
			      cursor.close();
			      db.close();
			   }  
		 	}
          }
	     return chatMessageList;
	 }
    
	/**
	 * Sets NewCount to 0 for the chat and IsRead to 1 for all of its messages, as two statements
	 * outside a transaction, and then closes the connection.
	 */
	private void markChatRead(String chatId){
    	if(chatId != null && !chatId.equals("")){
    		synchronized (helper){
    			if(!db.isOpen()){
    				db = helper.getWritableDatabase();
    			}
    			try{
    		 	   String sqlUpdate="update Chats Set NewCount=0 Where Id=?";
    			   db.execSQL(sqlUpdate, new Object[]{chatId});
    			   sqlUpdate="update ChatMessage Set IsRead=1 Where ChatID=?";
    		       db.execSQL(sqlUpdate, new Object[]{chatId});
    		    }catch (SQLException e) {
    		         e.printStackTrace();
    		    }finally {
    		         db.close();
    		    }
    		}
      }
    }
}
