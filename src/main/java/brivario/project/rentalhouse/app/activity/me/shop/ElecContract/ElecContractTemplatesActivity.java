/*
 * Keeps a server-backed list of contract templates in a RecyclerView: loadList fetches them on a
 * worker thread and refills templates, the list the adapter shows. Tapping a row or the head
 * button opens showEdit's dialog form; saving or deleting runs its server call on a worker thread,
 * and changed reloads the list after a success. done is the shared way back: it closes the
 * progress dialog on the UI thread and runs the success step only for a SUCCESS code, else shows
 * the error.
 */
package brivario.project.rentalhouse.app.activity.me.shop.ElecContract;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.ElecContractApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.ContractTemplate;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.EmptyStatusView;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;

/** Contract templates: list, add, edit and delete. */
@ContentView(R.layout.activity_elec_contract_templates)
public class ElecContractTemplatesActivity extends BaseFragmentActivity {
    @ViewInject(R.id.rv_templates)
    private RecyclerView rv_templates;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private final List<ContractTemplate> templates = new ArrayList<>();
    private BaseQuickAdapter<ContractTemplate, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("合同模板");
        btn_head_right.setText("新增");
        adapter = new BaseQuickAdapter<ContractTemplate, BaseViewHolder>(R.layout.item_tenant_party, templates) {
            @Override
            protected void convert(BaseViewHolder helper, ContractTemplate item) {
                // Rows reuse the tenant-party item layout: usage goes in the name slot and the
                // supplementary terms in the house-name slot.
                helper.setText(R.id.tv_name, item.getUsage()).setText(R.id.tv_house_name, item.getItem());
            }
        };
        // position indexes templates, the adapter's own data list.
        adapter.setOnItemClickListener((adapter, view, position) -> showEdit(templates.get(position)));
        EmptyStatusView emptyView = new EmptyStatusView(this);
        emptyView.setTvEmptyTop("暂无合同模板");
        adapter.setEmptyView(emptyView);
        rv_templates.setLayoutManager(new RecyclerViewLinearLayoutManager(this));
        rv_templates.setAdapter(adapter);
        loadList();
    }

    private void loadList() {
        showProcessDialog(null);
        new Thread(() -> {
            AppApi.AppApiResponse response = ElecContractApi.getContractTemplates();
            // The list is changed only inside done's UI-thread step, never on the worker thread.
            done(response, () -> {
                templates.clear();
                templates.addAll(new Gson().fromJson(AppUtils.getStrByJson(response.content, "list"),
                        new TypeToken<List<ContractTemplate>>() {}.getType()));
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    // A small form of a new (old null) or an existing template, which it can also delete
    private void showEdit(ContractTemplate old) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        String[] hints = {"用途（如：住宅）", "补充条款", "固定条款一", "固定条款二"};
        // A new template starts with four null texts, so the fields show only their hints.
        String[] values = old == null ? new String[4]
                : new String[]{old.getUsage(), old.getItem(), old.getFixedTerms1(), old.getFixedTerms2()};
        EditText[] ets = new EditText[4];
        for (int i = 0; i < 4; i++) {
            ets[i] = new EditText(this);
            ets[i].setHint(hints[i]);
            ets[i].setText(values[i]);
            form.addView(ets[i]);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(old == null ? "新增模板" : "编辑模板")
                .customView(form, true).positiveText("保存").negativeText(R.string.dlg_bt_cancel)
                .onPositive((dialog, which) -> {
                    ContractTemplate template = new ContractTemplate();
                    // itemId 0 marks a new template; an edited one carries its id into
                    // addOrUpdContractTemplate.
                    template.setItemId(old == null ? 0 : old.getItemId());
                    template.setUsage(ets[0].getText().toString().trim());
                    template.setItem(ets[1].getText().toString().trim());
                    template.setFixedTerms1(ets[2].getText().toString().trim());
                    template.setFixedTerms2(ets[3].getText().toString().trim());
                    showProcessDialog(null);
                    // The response goes to changed on the worker thread, which gets back to the UI
                    // thread through done.
                    new Thread(() -> changed(ElecContractApi.addOrUpdContractTemplate(template))).start();
                });
        if (old != null) {
            // Only an existing template gets the delete button, which asks for confirmation before
            // deleting.
            builder.neutralText("删除").onNeutral((dialog, which) -> DialogUtils.showSureOrCancelDialog(this, "提示",
                    "确定删除模板“" + old.getUsage() + "”？", sure -> {
                        // Deletes only when the confirm dialog reports 0; any other value does
                        // nothing.
                        if (sure == 0) {
                            showProcessDialog(null);
                            new Thread(() -> changed(ElecContractApi.delContractTemplate(old.getItemId()))).start();
                        }
                    }));
        }
        builder.show();
    }

    private void changed(AppApi.AppApiResponse response) {
        done(response, () -> {
            Tools.Toast_S(this, "操作成功");
            // Refetches the whole list rather than patching the changed row.
            loadList();
        });
    }

    /**
     * Callable from worker threads because it posts to the UI thread; ok runs there only for
     * SUCCESS.
     */
    private void done(AppApi.AppApiResponse response, Runnable ok) {
        runOnUiThread(() -> {
            closeProcessDialog();
            if ("SUCCESS".equals(response.resultCode)) {
                ok.run();
            } else {
                handleError(response);
            }
        });
    }

    @Event(R.id.btn_head_right)
    private void onClick(View view) {
        showEdit(null);
    }
}
