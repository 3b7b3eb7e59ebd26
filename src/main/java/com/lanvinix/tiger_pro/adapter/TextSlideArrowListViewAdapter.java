/*
 * A ListView adapter that draws each Boolean of a list as a labelled on/off switch row, with a
 * lock icon that blocks the switch according to mixer state held in static Config arrays. getView
 * chooses the label and the lock from type: a type of zero or more is one output channel whose
 * input routing is listed, -1 is the input list and -2 is the output list. Tapping an unlocked
 * switch flips its Boolean in place and hands the whole list to the registered
 * OnSlideBtnChangedListener. setData swaps type and list and redraws.
 */
package com.lanvinix.tiger_pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvinix.tiger_pro.R;
import com.lanvinix.tiger_pro.bean.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class TextSlideArrowListViewAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Reassigned on every getView call, so it only means the row being bound right now; setText is
	 * therefore given the holder explicitly.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	// 类型  type>=0表示输出路数 为-1表示输入   为-2表示输出
	private int type;
	private HashMap<Integer, CacheStateData> cacheDataMap = new HashMap<Integer, CacheStateData>();
	/**
	 * Raw list whose elements getView and onClick cast to Boolean, so it must hold Booleans only;
	 * onClick changes it in place, so the list object passed in by the caller sees every toggle.
	 */
	private ArrayList currentList;
	private OnSlideBtnChangedListener listener;
	
	public TextSlideArrowListViewAdapter(Context context, int type, ArrayList currentList) {
		this.context = context;
		this.type = type;
		this.currentList = currentList;
		inflater = LayoutInflater.from(context);
	}
	 
	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return currentList == null ? 0 : currentList.size();
	}

	@Override
	public Object getItem(int position) {
		return currentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// New rows are inflated once and their child views cached in the tag; recycled rows reuse
		// that holder.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.text_slide_arrow_item, null);
			holder.tv_output_port = (TextView) convertView.findViewById(R.id.text_slide_arrow_tv);
			holder.slideButton = (ImageView) convertView.findViewById(R.id.text_slide_arrow_img);
			holder.lock = (ImageView) convertView.findViewById(R.id.lock);
			holder.arrow_right = (ImageView) convertView.findViewById(R.id.arrow);
			holder.split_line = (TextView) convertView.findViewById(R.id.text_slide_arrow_split_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep whatever state the last bind left, so every visible property is set
		// again below.
		holder.slideButton.setVisibility(View.VISIBLE);
		
		//设置分隔线状态
		if(position != currentList.size() - 1) {
			// Only the last row hides its separator.
			holder.split_line.setVisibility(View.VISIBLE);
		} else {
			holder.split_line.setVisibility(View.GONE);
		}
		
		//设置开关按钮状态
		if((Boolean)currentList.get(position)) {
			holder.slideButton.setImageResource(R.mipmap.switch_on);
		} else {
			holder.slideButton.setImageResource(R.mipmap.switch_off);
		}
		
		// The position goes in the tag on every bind because a recycled view may now stand for
		// another row; onClick reads it back.
		holder.slideButton.setTag(position);
		if(type >= 0) {
			// 如果是输出设置页面显示的item
			int inputNum = Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2;
			int outputNum = Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM;
			boolean flag = false;
			// True when the output being edited is the last extra output slot, the USB one.
			boolean isRec = Config.IS_HAVE_USB == 1 && type == getOutputIndex(5);
			if(Config.ADDITION_CHANNEL_NUM != 0 && position >= inputNum) {
				if(Config.IS_HAVE_AM == 1 && position == getInputIndex(0)) {
					// AM		
					holder.tv_output_port.setText("AM");
					if(Config.AUTOMIXER_BYPASS != 0 && !isRec 
							&& type >= Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM) {
						// 选中项是附加通道且不是USBREC, AUTOMIXER直通时加锁
						holder.lock.setVisibility(View.VISIBLE);
						// A null listener makes the switch ignore taps while the lock icon shows
						// why.
						holder.slideButton.setOnClickListener(null);
					} else {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else if(Config.IS_HAVE_AFC == 1 && position == getInputIndex(1)) {
					// AFC
					holder.tv_output_port.setText("AFC");
					// 只有普通输出通道或者USBREC才根据混音状态决定是否给AFC加锁，其余情况加锁
					flag = (type >= outputNum && !isRec) ? false : this.judgeAdditionState(0, inputNum);
					if(flag) {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					} else {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					}
				} else if(Config.IS_HAVE_AEC == 1 && position == getInputIndex(2)) {
					// AEC
					holder.tv_output_port.setText("Local AEC");
					// 只有普通输出通道或者USBREC才根据混音状态决定是否给AEC加锁，其余情况加锁
					flag = (type >= outputNum && !isRec) ? false : this.judgeAdditionState(2, inputNum);
					if(flag) {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					} else {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					}
				} else if(Config.IS_HAVE_ANS == 1 && position == getInputIndex(3)) {
					// ANS
					holder.tv_output_port.setText("ANS");
					// 只有普通输出通道或者USBREC才根据混音状态决定是否给ANS加锁，其余情况加锁
					flag = (type >= outputNum && !isRec) ? false : this.judgeAdditionState(1, inputNum);
					if(flag) {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					} else {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					}
				} else if(Config.IS_HAVE_USB == 1 && position == getInputIndex(4)) {
					// USBPLAY
					holder.tv_output_port.setText("PLAY");
					// The PLAY row is never locked.
					holder.lock.setVisibility(View.GONE);
					holder.slideButton.setOnClickListener(this);
				}
			} else {
				// 其他
				// 如果是AM
				if(Config.IS_HAVE_AM == 1 && getOutputIndex(0) == type) {
					// When the AM output is edited, nothing locks.
					holder.lock.setVisibility(View.GONE);
					holder.slideButton.setOnClickListener(this);
				} else if(Config.IS_HAVE_AFC == 1 && getOutputIndex(1) == type) {
					// AFC
					if(this.judgeAFCState(type, position)) {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					} else {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else if(Config.IS_HAVE_AEC == 1 && getOutputIndex(2) == type) {
					// AEC
					if(this.judgeAECState(type, position) || Config.INAFCMIXER_DATA[3][position] == 0) {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					}else {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else if(Config.IS_HAVE_AEC2 == 1 && getOutputIndex(3) == type) {
					// Remote AEC
					if((Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1) 
							|| Config.INAFCMIXER_DATA[2][position] == 0) {
						// 加锁
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					} else {
						// 开锁
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else if(Config.IS_HAVE_ANS == 1 && getOutputIndex(4) == type) {
					// ANS
					if(this.judgeANSState(type, position)) {
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					} else {
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else if(Config.IS_HAVE_USB == 1 && getOutputIndex(5) == type) {
					// USBREC
					if((Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AM_INDEX] == 0 
					&& Config.AUTOMIXER_DATA[position] == 1) ||
					  (Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AFC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[0][position] == 0) ||
					  (Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_AEC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[2][position] == 0) ||
					  (Config.ALL_MIXER_DATA[Config.ALL_MIXER_OUTPUT_USB_INDEX][Config.ALL_MIXER_INPUT_ANS_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[1][position] == 0)) {
						// 满足条件 需要加锁
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					} else {
						// 不用加锁
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				} else {
					// An ordinary output asks judgePositionState, which checks all four sources.
					if(this.judgePositionState(type, position)) {
						// 需要添加锁
						holder.lock.setVisibility(View.VISIBLE);
						holder.slideButton.setOnClickListener(null);
					} else {
						// 不需要添加锁
						holder.lock.setVisibility(View.GONE);
						holder.slideButton.setOnClickListener(this);
					}
				}
				// Set after the lock logic; shown numbers start at 1.
				holder.tv_output_port.setText("输入 " + (position + 1));
			}
		} else if(type == -1) {
			// 输入设置页面显示的item
			// 如果是最后面的附加通道的数据，展示之前需要做一些处理
			if(Config.ADDITION_CHANNEL_NUM != 0 && position >= Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM 
					+ Config.IS_HAVE_AEC2) {
				// In the input list, extra channels are always locked and always drawn as off,
				// which overrides the image chosen from the list value above.
				this.setText(holder, position);
				holder.lock.setVisibility(View.VISIBLE);
				holder.slideButton.setOnClickListener(null);
				holder.slideButton.setImageResource(R.mipmap.switch_off);
			} else {
				// 是普通的输入
				holder.tv_output_port.setText("输入通道 " + (position+1));
				holder.lock.setVisibility(View.GONE);
				holder.slideButton.setOnClickListener(this);
			}
		} else if(type == -2) {
			// 输出设置页面显示的item
			if(Config.ADDITION_CHANNEL_NUM != 0 && position >= Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM) {
				// 需要进行一些处理显示对应的AM、AF等
				this.setText(holder, position);
				// In the output list, extra channels get their names from setText but are never
				// locked.
				holder.lock.setVisibility(View.GONE);
			} else {
				holder.tv_output_port.setText("输出通道 " + (position+1));
				holder.lock.setVisibility(View.GONE);
			}
			// Every row in the output list can be toggled.
			holder.slideButton.setOnClickListener(this);
		}
		
		return convertView;
	}
	
	/**
	 * 根据通道 判断附加板子的mixer  需要传入fcm  这个fcm是从0开始的  AFC、ANS、AEC（0,1,2）
	 * @param fcm
	 * @param commNum 普通输入通道数
	 * @return
	 */
	private boolean judgeAdditionState(int fcm, int commNum) {
		// Scans the first commNum entries of row fcm, stopping at the end of the row; the first 0
		// found sets flag.
		boolean flag = false;
		// 判断fcm混音
		for(int i = 0; i < Config.INAFCMIXER_DATA[fcm].length; i++) {
			if(i < commNum) {
				if(Config.INAFCMIXER_DATA[fcm][i] == 0) {
					flag = true;
					break;
				} 
			} else {
				break;
			}
		}
		
		if(!flag) {
			// The automixer check runs only if the first scan found nothing and the AM entry of
			// row fcm is 0; then any ordinary input with automixer on sets flag.
			if(Config.INAFCMIXER_DATA[fcm][Config.INAFCMIXER_INPUT_AM_INDEX] == 0) {
				for(int i = 0; i < Config.AUTOMIXER_DATA.length; i++) {
					if(i < commNum) {
						if(Config.AUTOMIXER_DATA[i] == 1) {
							flag = true;
							break;
						} 
					} else {
						break;
					}
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * 判断该输入在当前输出上是否需要加锁，即AM、AFC、AEC、ANS中任意一个满足加锁条件
	 * @return
	 */
	private boolean judgePositionState(int type, int position) {
		// True if any one of the four source checks would lock the row; evaluation stops at the
		// first true.
		return judgeAMState(type, position) || judgeAFCState(type, position) || judgeAECState(type, position) 
		|| judgeANSState(type, position);
	}
	
	/**
	 * 判断AM的状态
	 * @param type 输出通道
	 * @param position
	 * @return
	 */
	private boolean judgeAMState(int type, int position) {
		// type is used directly as a row of ALL_MIXER_DATA, so it must be a valid output index.
		return Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1;
	}
	
	/**
	 * 判断AFC的状态 AFC用0表示
	 * @param type
	 * @param position
	 * @return
	 */
	private boolean judgeAFCState(int type, int position) {
		boolean flag = true;
		// 如果是附加通道的，那就对应的底部混音器
		if(this.type >= Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM) {
			// For an extra output only the AM route inside row 0 of INAFCMIXER_DATA matters.
			flag =  Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1;
		} else {
			// 不是附加通道的
			flag = (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_AFC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[0][position] == 0)
					|| (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_AFC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[0][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1);
		}
		
		return flag;
	}
	
	/**
	 * 判断Local AEC的状态 AEC用2表示
	 * @param type
	 * @param position
	 * @return
	 */
	private boolean judgeAECState(int type, int position) {
		boolean flag = true;
		// 如果是附加通道的，那就对应的底部混音器
		if(this.type >= Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM) {
			// Same rule as judgeAFCState, using row 2 and the AEC column.
			flag =  Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1;
		} else {
			// 不是附加通道的
			flag = (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_AEC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[2][position] == 0)
					|| (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_AEC_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[2][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1);
		}
		
		return flag;
	}
	
	/**
	 * 判断ANS的状态 ANS用1表示
	 * @param type
	 * @param position
	 * @return
	 */
	private boolean judgeANSState(int type, int position) {
		boolean flag = true;
		// 如果是附加通道的，那就对应的底部混音器
		if(this.type >= Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM) {
			// Same rule as judgeAFCState, using row 1 and the ANS column.
			flag =  Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1;
		} else {
			// 不是附加通道的
			flag = (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_ANS_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[1][position] == 0)
					|| (Config.ALL_MIXER_DATA[type][Config.ALL_MIXER_INPUT_ANS_INDEX] == 0 
					&& Config.INAFCMIXER_DATA[1][Config.INAFCMIXER_INPUT_AM_INDEX] == 0 && Config.AUTOMIXER_DATA[position] == 1);
		}
		
		return flag;
	}
	
	private int getOutputIndex(int position) {
		// Each present extra adds one to the previous slot, so an absent one shares the previous
		// index; callers guard each compare with its IS_HAVE flag. Example: 10 outputs, 5 extra,
		// AM present gives AM at 5 and AFC at 6. Arguments above 5 give -1.
		return position == 0 ? Config.TOTAL_OUTPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AM - 1 
				: position == 1 ? getOutputIndex(0) + Config.IS_HAVE_AFC
				: position == 2 ? getOutputIndex(1) + Config.IS_HAVE_AEC
				: position == 3 ? getOutputIndex(2) + Config.IS_HAVE_AEC2
				: position == 4 ? getOutputIndex(3) + Config.IS_HAVE_ANS
				: position == 5 ? getOutputIndex(4) + Config.IS_HAVE_USB 
				: -1;
	}
	
	private int getInputIndex(int position) {
		// The input side starts past the AEC2 slot and leaves AEC2 out of the chain; arguments
		// above 4 give -1.
		return position == 0 ? Config.TOTAL_INPUT_NUM - Config.ADDITION_CHANNEL_NUM + Config.IS_HAVE_AEC2 + Config.IS_HAVE_AM - 1 
				: position == 1 ? getInputIndex(0) + Config.IS_HAVE_AFC
				: position == 2 ? getInputIndex(1) + Config.IS_HAVE_AEC
				: position == 3 ? getInputIndex(2) + Config.IS_HAVE_ANS
				: position == 4 ? getInputIndex(3) + Config.IS_HAVE_USB 
				: -1;
	}
	
	/**
	 * 根据获取到的位置typeIndex获取对应的通道 最终是对应在Config.ADDITION_LIST里面的位置
	 * @param type
	 * @param position
	 * @return
	 */
	private int getRightIndex(int type, int position) {
		// Works on a copy so the removal below leaves Config.ADDITION_LIST unchanged.
		ArrayList<Boolean> l = new ArrayList<Boolean>();
		l.addAll(Config.ADDITION_LIST);
		if(type >= -1) {
			// The input side and per-output lists drop entry 3, while the output list (-2) keeps
			// it; that shift is why setText maps cases 3 to 5 differently by type.
			l.remove(3);
		}
				
		int typeIndex = 0;
		// Returns the index in l of the position-th true entry. For l = [true, false, true, true]
		// and position 1 it returns 2; with too few true entries it returns -1, and setText then
		// leaves the label unchanged.
		for(int j = 0; j < l.size(); j++) {
			if(l.get(j)) {
				if(typeIndex == position) {
					return j;
				}
				typeIndex++;
			}
		}
		return -1;
	}
	
    private void setText(final ViewHolder holder, final int position) {
    	// Offset of this row among the extra rows, counted from the end of the ordinary rows. For
    	// -2 with 10 rows, 4 extra and position 7: 7 + 4 - 10 = 1, the second present extra.
    	int typeIndex = -1;
    	if(type >= 0) {
    		typeIndex = position + Config.ADDITION_CHANNEL_NUM 
    				- Config.TOTAL_INPUT_NUM - Config.IS_HAVE_AEC2;
    	} else if(type == -1) {
    		typeIndex = position + Config.ADDITION_CHANNEL_NUM 
    				- currentList.size() - Config.IS_HAVE_AEC2;
    	} else if(type == -2) {
    		typeIndex = position + Config.ADDITION_CHANNEL_NUM
    				- currentList.size();
    	}
    	
    	// The index refers to the list after the removal in getRightIndex, so the same case number
    	// names different channels on each side.
    	switch (getRightIndex(type, typeIndex)) {
		case 0:
			holder.tv_output_port.setText("AM");
			break;

		case 1:
			holder.tv_output_port.setText("AFC");
			break;
			
		case 2:
			holder.tv_output_port.setText("Local AEC");
			break;
			
		case 3:
			if(type >= 0) {
				holder.tv_output_port.setText("ANS");
			} else if(type == -1){
				holder.tv_output_port.setText("ANS");
			} else if(type == -2) {
				holder.tv_output_port.setText("Remote AEC");
			}
			break;

		case 4:
			if(type >= 0) {
				holder.tv_output_port.setText("PLAY");
			} else if(type == -1){
				holder.tv_output_port.setText("PLAY");
			} else if(type == -2) {
				holder.tv_output_port.setText("ANS");
			}
			break;
			
		case 5:
			if(type >= 0) {
				holder.tv_output_port.setText("PLAY");
			} else if(type == -1){
				holder.tv_output_port.setText("PLAY");
			} else if(type == -2) {
				holder.tv_output_port.setText("REC");
			}
			break;
			
		default:
			break;
		}
    }
    
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_output_port;
		private ImageView slideButton;
		private ImageView lock;
		private ImageView arrow_right;
		private TextView split_line;
	}
	
	class CacheStateData {
		private boolean split_lineState;
		private boolean slideState;
		private boolean lockState;
		private String name;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only slideButton views get this adapter as their click listener.
		ImageView img = (ImageView) v;
		int position = (Integer)v.getTag();
		// The image flips right away, so no full redraw is needed.
		if((Boolean)currentList.get(position)) {
			img.setImageResource(R.mipmap.switch_off);
		} else {
			img.setImageResource(R.mipmap.switch_on);
		}
		currentList.set(position, !(Boolean)currentList.get(position));
		// The listener must be set before the first tap; it always receives true as the first
		// argument.
		listener.onSlideBtnChanged(true, type, currentList, position);
	}
	
	//重新 传递数据到adaper 重新设置界面
	public void setData(int type, ArrayList currentList) {
		// notifyDataSetChanged makes the list call getView again for every visible row with the
		// new type and list.
		this.type = type;
		this.currentList = currentList;
		this.notifyDataSetChanged();
	}
	
	public void setOnSlideBtnChangedListener(OnSlideBtnChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Gets the full changed list and the toggled position; the list is the same object held by the
	 * adapter.
	 */
	public interface OnSlideBtnChangedListener {
		public void onSlideBtnChanged(boolean isChangedBySelf, int type, ArrayList list, int position);
	}
}
