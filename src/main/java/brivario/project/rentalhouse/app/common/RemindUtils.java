package brivario.project.rentalhouse.app.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import brivario.project.rentalhouse.app.activity.house.BillListActivity;
import brivario.project.rentalhouse.app.activity.quick.RemindDetailActivity;
import brivario.project.rentalhouse.app.activity.quick.abook.AbookDetailActivity;
import brivario.project.rentalhouse.app.activity.quick.owner.OwnerBillListActivity;
import brivario.project.rentalhouse.app.dao.AbookDao;
import brivario.project.rentalhouse.app.dao.BillDao;
import brivario.project.rentalhouse.app.dao.CustomerDao;
import brivario.project.rentalhouse.app.dao.OwnerDao;
import brivario.project.rentalhouse.app.dao.RemindDao;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.ExpireSet;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.entity.PushModel;
import brivario.project.rentalhouse.app.entity.Remind;
import brivario.project.rentalhouse.app.utils.NotificationUtils;
import brivario.project.rentalhouse.app.utils.StringUtils;

/**
 * Turns the due bill, ledger, memo and lease-expiry records from the DAOs into system
 * notifications. It also tells open screens to refresh by sending a local broadcast.
 */
public class RemindUtils {

    /**
     * Used for building Intents, posting notifications and getting the LocalBroadcastManager.
     */
    private Context context;
    /**
     * Each list is filled by loadRemind and then read by the matching notify method, so the notify
     * methods are only valid after loadRemind has run.
     */
    private List<BillDao.RemindInfo> remindInfoList;
    private List<AccountBook> abookList;
    private List<Remind> remindList;
    private List<Owner> ownerList;
    /**
     * Queried only when the matching ExpireSet exists and has reminding on, else null.
     */
    private List<Customer> remindCustomers;
    /**
     * Null unless the owner expiry setting exists and has reminding on, the same rule as
     * remindCustomers.
     */
    private List<Owner> remindOwners;

    /**
     * One Intent built once and sent unchanged for every refresh. Receivers listen for this action
     * string.
     */
    private Intent broadcastIntent;


    /**
     * Only stores the context and builds the refresh Intent. No queries run until loadRemind is
     * called.
     */
    public RemindUtils(Context context) {
        this.context=context;
        //通知刷新页面
        broadcastIntent = new Intent("brivario.project.rentalhouse.app.common.Constants.AcceptBroadcast");
    }
    /**
     * Runs all the DAO queries first, then posts notifications for each category in a fixed order.
     * size() is called on the bill and ledger lists with no null check, so those queries must
     * return a list, even an empty one.
     */
    public void loadRemind(){
        //查询要提醒收取的账单
        remindInfoList = BillDao.getRemindBill();
        abookList = AbookDao.getRemindAbook();
        remindList=RemindDao.getRemindList();
        //查询要提醒交租的业主账单
        ownerList = OwnerDao.getRemindOwnerBill();
        //提醒租户到期
        ExpireSet customerExpire=(ExpireSet) Config.getBeanInfo("TenantsExpire");
        // Reset on each call, so a disabled or missing setting leaves null rather than a list left
        // over from an earlier call.
        remindCustomers = null;
        if(customerExpire!=null&&customerExpire.getIsRemind()){
            remindCustomers =  CustomerDao.getRemindCustomers(customerExpire);
        }
        //提醒业主到期
        ExpireSet ownerExpire=(ExpireSet) Config.getBeanInfo("OwnerExpire");
        remindOwners = null;
        if(ownerExpire!=null&&ownerExpire.getIsRemind()){
            remindOwners = OwnerDao.getRemindOwners(ownerExpire);
        }
        //发送房客收租账单提醒
        if(remindInfoList.size()>0){
            billNotify();
            //通知刷新页面
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
        //通知自定义流水提醒
        if(abookList.size()>0){
            //通知刷新页面
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            // In this branch the refresh broadcast goes out before the ledger notifications, while
            // the other branches send it after.
            AbookNotify();
        }
        //通知自定义备忘提醒
        if(remindList!=null&&remindList.size()>0){
            // Memo reminders post notifications but send no refresh broadcast.
            remindNotify();
        }
        //发送通知 到期业主点账单提醒
        if(ownerList!=null&&ownerList.size()>0){
            ownerBillNotify();
            //通知刷新页面
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
        //发送租户合同到期提醒
        if(remindCustomers!=null&&remindCustomers.size()>0){
            remindCustomerNotify();
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
        //发送业主合同到期提醒
        if(remindOwners!=null&&remindOwners.size()>0){
            remindOwnerNotify();
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
        }
    }

    /**
     * 提醒收款账单
     */
    private void billNotify(){
        //PendingIntent跳转
        Intent intent = new Intent(context , BillListActivity.class);
        // Walks the list from the last index down to 0, so notifications are posted in reverse
        // query order.
        for (int i = remindInfoList.size()-1; i > -1; i--) {
            BillDao.RemindInfo info=remindInfoList.get(i);
            // A remindDay of 0 gives the due-today text. Any other value gives a countdown, for
            // example remindDay 3 gives "... 收租日还有3天 ...".
            String content=info.remindDay==0?(info.houseName+" "+info.roomName+" 今日收租，记得给租客发送账单哦。"):(info.houseName+" "+info.roomName+" 收租日还有"+info.remindDay+"天，记得给租客发送账单哦。");
            // The extras go on the single Intent created before the loop, so each pass overwrites
            // the previous customerId.
            intent.putExtra("customerId", info.cid);
            intent.putExtra("remindType", 1);
            // 设置点击后的动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushModel pushModel=new PushModel("房东利器收租提醒",content,intent);
            // Every category passes the same two "1" arguments to sendNotify.
            NotificationUtils.init().sendNotify(context, pushModel, "1","1");
        }
    }

    /**
     * 提醒交租账单
     */
    private void ownerBillNotify(){
        //PendingIntent跳转
        Intent intent = new Intent(context, OwnerBillListActivity.class);
        for (int i = ownerList.size()-1; i > -1; i--) {
            Owner owner=ownerList.get(i);
            // The same today-versus-countdown choice as billNotify, driven by the owner's alert
            // day.
            String content=owner.getAlertDay()==0?(owner.getOwnerName()+" 今日交租，不要忘记哦。"):(owner.getOwnerName()+" 交租日还有"+owner.getAlertDay()+"天，不要忘记哦。");
            intent.putExtra("ownerId", owner.getOwnerId());
            // 设置点击后的动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushModel pushModel=new PushModel("房东利器交租提醒",content,intent);
            NotificationUtils.init().sendNotify(context, pushModel, "1","1");
        }
    }

    /**
     * 提醒自定义账单
     */
    private void AbookNotify(){

        String content;
        //PendingIntent跳转
        Intent intent=new Intent(context,AbookDetailActivity.class);
        // The text is chosen from eight variants by three tests. Alert day 0 gives "today",
        // otherwise "N days later". Type 0 means collecting, any other type means paying. An empty
        // room name means the whole house. For example, alertDay 2, type 1 and an empty room give
        // "2天后支付 house-整栋 reason money".
        for(int i=abookList.size()-1;i>-1;i--){
                AccountBook abookEntity=abookList.get(i);
                int alertDay=abookEntity.getAlertDay();
                int incomeExpenses=abookEntity.getType();
                String houseName=abookEntity.getHouseName();
                String roomName=abookEntity.getRoomName();
                String tenantName=abookEntity.getTenantName();
                String reason=abookEntity.getReason();
                String billMoney=abookEntity.getMoney();
                if(alertDay==0){
                    if(incomeExpenses==0){
                        if(StringUtils.isEmpty(roomName)){
                            content="今日收取 "+houseName+"-全部租客 "+reason+" "+billMoney;
                        }else{
                            content="今日收取 "+houseName+"-"+roomName+"-"+tenantName+" "+reason+" "+billMoney;
                        }
                    }else{
                        if(StringUtils.isEmpty(roomName)){
                            content="今日支付 "+houseName+"-整栋 "+reason+" "+billMoney;
                        }else{
                            content="今日支付 "+houseName+"-"+roomName+"-"+tenantName+" "+reason+" "+billMoney;
                        }
                    }
                }else{
                    if(incomeExpenses==0){
                        if(StringUtils.isEmpty(roomName)){
                            content=(alertDay+"天后收取 "+houseName+"-全部租客 "+reason+" "+billMoney);
                        }else{
                            content=(alertDay+"天后收取 "+houseName+"-"+roomName+"-"+tenantName+" "+reason+" "+billMoney);
                        }
                    }else{
                        if(StringUtils.isEmpty(roomName)){
                            content=(alertDay+"天后支付 "+houseName+"-整栋 "+reason+" "+billMoney);
                        }else{
                            content=(alertDay+"天后支付 "+houseName+"-"+roomName+"-"+tenantName+" "+reason+" "+billMoney);
                        }
                    }
                }
                // The whole AccountBook is passed as a Serializable, so the detail screen gets the
                // entity itself rather than an id.
                Bundle b=new Bundle();
                b.putSerializable("accountBook",abookEntity);
                // putExtras merges into the reused Intent, so the "accountBook" key is replaced on
                // each pass.
                intent.putExtras(b);
                // 设置点击后的动作
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PushModel pushModel=new PushModel("房东利器提醒",content,intent);
                NotificationUtils.init().sendNotify(context, pushModel, "1","1");

        }
    }

    /**
     * 提醒自定义备忘
     */
    private void remindNotify(){
        String content;
        //PendingIntent跳转
        Intent intent=new Intent(context,RemindDetailActivity.class);
        for(int i=remindList.size()-1;i>-1;i--){
            Remind remind=remindList.get(i);
            // A null or empty memo body leaves just the title followed by a space.
            content=remind.getTitle()+" "+(StringUtils.isEmpty(remind.getContent())?"":remind.getContent());
            // The id, title and body are all passed, so the detail screen can show the memo
            // without loading it again.
            intent.putExtra("remindId",remind.getId());
            intent.putExtra("title",remind.getTitle());
            intent.putExtra("content",remind.getContent());

            // 设置点击后的动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushModel pushModel=new PushModel("房东利器提醒",content,intent);
            NotificationUtils.init().sendNotify(context, pushModel, "1","1");

        }
    }

    /**
     * 提醒房客合同到期
     */
    private void remindCustomerNotify(){
        String content;
        //PendingIntent跳转
        Intent intent = new Intent(context, BillListActivity.class);
        for (int i = remindCustomers.size()-1; i > -1; i--) {
            Customer data=remindCustomers.get(i);
            // Reads through data.room.house, so each customer returned by the query must have its
            // room and that room's house set, or this line throws.
            content=data.room.house.getHouseName()+"-"+data.room.getRoomName()+"的租户："+data.getName()+"，将于"+data.getLeaseTime()+"日到期,请及时续租";
            // Lease-expiry notifications open the same bill list screen as the rent-due ones,
            // keyed by customerId.
            intent.putExtra("customerId", data.getId());
            // 设置点击后的动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushModel pushModel=new PushModel("租客到期提醒",content,intent);
            NotificationUtils.init().sendNotify(context, pushModel, "1","1");
        }
    }

    /**
     * 提醒业主合同到期
     */
    private void remindOwnerNotify(){
        String content;
        //PendingIntent跳转
        Intent intent = new Intent(context, OwnerBillListActivity.class);
        for (int i = remindOwners.size()-1; i > -1; i--) {
            Owner data=remindOwners.get(i);
            // The room part comes from getRoomStr, so whole-building owners read as "house-整栋".
            content=data.getHouseName()+"-"+getRoomStr(data)+"的业主："+data.getOwnerName()+"，将于"+data.getEndRental()+"日到期,请及时续租";
            intent.putExtra("ownerId", data.getOwnerId());
            // 设置点击后的动作
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushModel pushModel=new PushModel("业主到期提醒",content,intent);
            NotificationUtils.init().sendNotify(context, pushModel, "1","1");
        }
    }

    /**
     * 返回业主的房间名，整栋时返回“整栋”
     */
    private String getRoomStr(Owner owner){
        // roomType 1 means the owner holds the whole building. Any other value uses the owner's
        // stored room names as they are.
        return owner.getRoomType()==1?"整栋":owner.getRoomNames();
    }

    /**
     * Posts one notification with fixed sample text that opens the memo detail screen.
     */
    private void testNotify(){
        Intent intent = new Intent(context, RemindDetailActivity.class);
        intent.putExtra("title", "123");
        intent.putExtra("content", "456");
        // 设置点击后的动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PushModel pushModel=new PushModel("房东利器提醒","test",intent);
        NotificationUtils.init().sendNotify(context, pushModel, "1","1");
    }
}
