/*
 * Routes calls arriving over the CC component bus by their action name. The type action asks
 * RecomControl to fetch recommendation types and answers later. The other three actions open the
 * list, detail or favourites screen. The type and detail branches return true and leave the call
 * open: RecomControl sends the result once the presenter answers, and RecomDetailActivity sends it
 * when it is destroyed. The list and favourites branches send a success result right after
 * starting their activity, then reach the final return false.
 */
package allerex.school.net.component_recommend;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;

public class ComponentRecomm implements IComponent {

    @Override
    public String getName() {
        return "ComponentRecommend";
    }

    @Override
    public boolean onCall(CC cc) {
        // Returning true keeps the call open; RecomControl later sends the result under this call
        // id.
        if ("get_reomm_types_action".equals(cc.getActionName())) {
            new RecomControl(cc.getContext(), cc.getCallId()).getRecomTypes();
            return  true;
        }

        if ("get_reomm_list_action".equals(cc.getActionName())) {
            RecomTypeEntity recomTypeEntity = (RecomTypeEntity) cc.getParamItem("get_reomm_list_action");
            Intent intent = new Intent(cc.getContext(), RecommendActivity.class);
            intent.putExtra("recomm_type_flag", recomTypeEntity);
            // A context that is not an Activity cannot start an activity unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (!(cc.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }

        if ("get_reomm_item_action".equals(cc.getActionName())) {
            RecomEntity recomEntity = (RecomEntity) cc.getParamItem("get_reomm_item_data");
            Intent intent = new Intent(cc.getContext(), RecomDetailActivity.class);
            // The call id goes with the intent so the detail screen can complete this call in
            // onDestroy.
            intent.putExtra("recomm_callId", cc.getCallId());
            intent.putExtra("recomm_flag", recomEntity);
            if (!(cc.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            return true;
        }

        if ("get_reomm_my_fav".equals(cc.getActionName())) {
            Intent intent = new Intent(cc.getContext(), RecommFavActivity.class);
            if (!(cc.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            cc.getContext().startActivity(intent);
            CC.sendCCResult(cc.getCallId(), CCResult.success());
        }
        return false;
    }
}
