package za.co.pelbeto.messaging.client.graders;

import com.google.common.base.Strings;
import com.guicedee.activitymaster.cerialmaster.client.Config;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;

import za.co.pelbeto.constants.MessageFormats;
import za.co.pelbeto.constants.enumerations.GraderFirmwareVersions;
import za.co.pelbeto.messaging.client.SendMessageDefinition;
import za.co.pelbeto.messaging.client.abstractions.TxMessage;
import za.co.pelbeto.messaging.client.enumerations.ServerCommands;
import za.co.pelbeto.messaging.client.staff.LogInOutGraderMessageAcknowledge;

@SendMessageDefinition(
		name = "Log In/Out",
		command = ServerCommands.LIO,
		option = 0,
		ackCommand = ServerCommands.ACK24,
		firmware = {
				GraderFirmwareVersions.V1_1_11
				,GraderFirmwareVersions.V1_1_15
				,GraderFirmwareVersions.V1_1_16
		})
public class LogInOutGraderMessage
		extends TxMessage<LogInOutGraderMessage, LogInOutGraderMessageAcknowledge> {

	public LogInOutGraderMessage() {
	}

	public LogInOutGraderMessage(Integer assignedDelay, Double assignedRetry, Integer assignedTimeout, Double remainingTries, Integer comPort, Integer serverNumber) {
		super(assignedDelay, assignedRetry, assignedTimeout, remainingTries, comPort, serverNumber);
	}

	@Override
	public String friendlyName() {
		return super.friendlyName();
	}

	public boolean isEmpty() {
		// Only the names are checked, so slots that carry a hex but no name still count as empty.
		if (Strings.isNullOrEmpty(staff1Name) && Strings.isNullOrEmpty(staff2Name) && Strings.isNullOrEmpty(staff3Name) &&
				Strings.isNullOrEmpty(staff4Name) && Strings.isNullOrEmpty(staff5Name)) {
			return true;
		}
		return false;
	}

	@Override
	public String generateMessage() {
		// Check the mask, then compact active staff to the front before building the payload
		validateMaskDomain();
		// This rewrites the staff fields and the mask in place, so every call to generateMessage
		// reorders this object's slots. It must run before toStateMask, because it replaces null
		// or negative mask entries with non-negative values that can be unboxed safely.
		normalizeLeftToRightForWire();
		setId(generateId());
		//* Persons and mask left to right (index 0..4 -> staff 1..5)
		String message = getStartChar()
				+ getCommand()
				+ getGraderString()
				+ MessageFormats.optionsNumberFormat.format(getOption())
				+ toStateMask()
				// Empty names are padded with '0', names with spaces
				+ getLast6Hex(staff1HexLast6Digits) + StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staff1Name), 12), 12, Strings.isNullOrEmpty(staff1Name) ? '0' : ' ')
				+ getLast6Hex(staff2HexLast6Digits) + StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staff2Name), 12), 12, Strings.isNullOrEmpty(staff2Name) ? '0' : ' ')
				+ getLast6Hex(staff3HexLast6Digits) + StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staff3Name), 12), 12, Strings.isNullOrEmpty(staff3Name) ? '0' : ' ')
				+ getLast6Hex(staff4HexLast6Digits) + StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staff4Name), 12), 12, Strings.isNullOrEmpty(staff4Name) ? '0' : ' ')
				+ getLast6Hex(staff5HexLast6Digits) + StringUtils.rightPad(StringUtils.truncate(Strings.nullToEmpty(staff5Name), 12), 12, Strings.isNullOrEmpty(staff5Name) ? '0' : ' ')
				+ getSentinel();
		int assignedRetry = 1;
		try {
			// A fractional retry is truncated, so 2.7 becomes 2. A null retry, zero, a negative
			// value or a failed conversion all become 3.
			assignedRetry = getAssignedRetry() == null ? 3 : getAssignedRetry().intValue();
			if (assignedRetry <= 0) {
				assignedRetry = 3;
			}
		}
		catch (Throwable t) {
			assignedRetry = 3;
		}
		setConfig(new Config(assignedRetry, getAssignedDelay(), getAssignedTimeout()));

		setPayload(message);
		return message;
	}

	/**
	 * Fail fast if the LIO state mask is malformed.
	 */
	private void validateMaskDomain() {
		// On the generateMessage path this requires exactly 5 entries, so the padding branches in
		// normalizeLeftToRightForWire do not run there.
		if (stateMask == null) {
			throw new IllegalStateException("LIO state mask is null; expected 5 elements with values 0..4");
		}
		if (stateMask.length != 5) {
			throw new IllegalStateException("LIO state mask must contain exactly 5 elements; found " + stateMask.length);
		}
		for (int i = 0; i < stateMask.length; i++) {
			Integer v = stateMask[i];
			// A null entry counts as 0. The sign is ignored, so -2 passes as 2.
			int value = v == null ? 0 : Math.abs(v);
			if (value < 0 || value > 4) {
				throw new IllegalStateException("LIO state mask contains illegal value " + value + " at index " + i + "; allowed: 0..4");
			}
		}
	}

	/**
	 * Compact active staff to the front without any gaps:
	 * - Keep only staff with non-zero masks
	 * - Preserve relative order (first active becomes staff 1, second staff 2, etc.)
	 * - Shift masks so staff1 uses mask[0], staff2 mask[1], etc.
	 * This ensures no empty slots are sent to the grader between active staff.
	 */
	private void normalizeLeftToRightForWire() {
		if (stateMask == null) {
			stateMask = new Integer[]{0, 0, 0, 0, 0};
		}
		if (stateMask.length < 5) {
			Integer[] nm = new Integer[]{0, 0, 0, 0, 0};
			System.arraycopy(stateMask, 0, nm, 0, Math.min(5, stateMask.length));
			stateMask = nm;
		}
		// Collect active entries in order
		class Entry { int mask; String name; String hex; }
		List<Entry> items = new ArrayList<>(5);
		Function<Integer, String> nameAt = (idx) -> switch (idx) {
			case 0 -> staff1Name;
			case 1 -> staff2Name;
			case 2 -> staff3Name;
			case 3 -> staff4Name;
			case 4 -> staff5Name;
			default -> null;
		};
		Function<Integer, String> hexAt = (idx) -> switch (idx) {
			case 0 -> staff1HexLast6Digits;
			case 1 -> staff2HexLast6Digits;
			case 2 -> staff3HexLast6Digits;
			case 3 -> staff4HexLast6Digits;
			case 4 -> staff5HexLast6Digits;
			default -> null;
		};
		for (int i = 0; i < 5; i++) {
			// Only a non-zero state keeps a slot, and its name is dropped even if set. For
			// example, masks [0,2,0,1,0] with names A to E become [2,1,0,0,0] with names B, D and
			// then empty strings.
			int m = stateMask[i] == null ? 0 : Math.abs(stateMask[i]);
			if (m > 0) {
				Entry e = new Entry();
				e.mask = m;
				e.name = nameAt.apply(i);
				e.hex = hexAt.apply(i);
				items.add(e);
			}
		}
		// Write compacted sequence back
		int idx;
		for (idx = 0; idx < items.size() && idx < 5; idx++) {
			Entry e = items.get(idx);
			stateMask[idx] = e.mask;
			switch (idx) {
				case 0 -> { staff1Name = e.name; staff1HexLast6Digits = e.hex; }
				case 1 -> { staff2Name = e.name; staff2HexLast6Digits = e.hex; }
				case 2 -> { staff3Name = e.name; staff3HexLast6Digits = e.hex; }
				case 3 -> { staff4Name = e.name; staff4HexLast6Digits = e.hex; }
				case 4 -> { staff5Name = e.name; staff5HexLast6Digits = e.hex; }
			}
		}
		// Clear any remaining slots and masks
		for (; idx < 5; idx++) {
			stateMask[idx] = 0;
			switch (idx) {
				// Cleared slots get empty strings, so generateMessage fills their name field with
				// '0', not spaces.
				case 0 -> { staff1Name = ""; staff1HexLast6Digits = ""; }
				case 1 -> { staff2Name = ""; staff2HexLast6Digits = ""; }
				case 2 -> { staff3Name = ""; staff3HexLast6Digits = ""; }
				case 3 -> { staff4Name = ""; staff4HexLast6Digits = ""; }
				case 4 -> { staff5Name = ""; staff5HexLast6Digits = ""; }
			}
		}
	}

	/**
	 * Merge another LIO message into this one. Rules:
	 * - If from.slotPosition is null/out-of-range, append all populated entries from 'from' (except those with mask 5) into the first available empty slots of this message, preserving from.stateMask when present.
	 * - If from.slotPosition is set (0..4), place that person into that slot only and keep its state as in from.stateMask.
	 *   Exit entries (mask==3) in other slots of 'from' are copied to the same slots here when those are empty or already exits.
	 */
	public LogInOutGraderMessage merge(LogInOutGraderMessage from, boolean sourceStation) {
		Integer destIndex = from.getSlotPosition(); // may be null
		Integer sourceIndex = null; // determine the source slot to copy from (based on active mask)
		if (destIndex != null && destIndex >= 0 && destIndex <= 4) {
			int targetIndex = destIndex;
			int srcMask = 0;
			// Helper accessors by index
			BiFunction<LogInOutGraderMessage, Integer, String> nameAt = (msg, idx) -> {
				return switch (idx) {
					case 0 -> msg.staff1Name;
					case 1 -> msg.staff2Name;
					case 2 -> msg.staff3Name;
					case 3 -> msg.staff4Name;
					case 4 -> msg.staff5Name;
					default -> null;
				};
			};
			BiFunction<LogInOutGraderMessage, Integer, String> hexAt = (msg, idx) -> {
				return switch (idx) {
					case 0 -> msg.staff1HexLast6Digits;
					case 1 -> msg.staff2HexLast6Digits;
					case 2 -> msg.staff3HexLast6Digits;
					case 3 -> msg.staff4HexLast6Digits;
					case 4 -> msg.staff5HexLast6Digits;
					default -> null;
				};
			};
			Predicate<Integer> hasDataAt = (idx) -> {
				if (idx == null || idx < 0 || idx > 4) return false;
				String nm = nameAt.apply(from, idx);
				String hx = hexAt.apply(from, idx);
				return !Strings.isNullOrEmpty(nm) || !Strings.isNullOrEmpty(hx);
			};
			// Prefer an active mask entry (1,2,4) that actually has data in 'from'
			try {
				// The source slot is chosen in this order: the first slot in 'from' whose state is
				// 1, 2 or 4 and that has a name or hex; then slotPosition if that slot has data;
				// then the first slot with a name. If none of these exists, this message is
				// returned unchanged.
				Integer[] fm = from.getStateMask();
				if (fm != null) {
					for (int i = 0; i < Math.min(5, fm.length); i++) {
						Integer mv = fm[i];
						int abs = mv == null ? 0 : Math.abs(mv);
						if ((abs == 1 || abs == 2 || abs == 4) && hasDataAt.test(i)) {
							sourceIndex = i;
							break;
						}
					}
				}
			} catch (Throwable ignore) {}
			if (sourceIndex == null) {
				// Fallback to provided slot position if it contains data
				Integer sp = from.getSlotPosition();
				if (sp != null && hasDataAt.test(sp)) {
					sourceIndex = sp;
				}
			}
			if (sourceIndex == null || sourceIndex < 0 || sourceIndex > 4) {
				// As last resort, prefer first slot that has a name
				int found = -1;
				for (int i = 0; i < 5; i++) {
					String nm = nameAt.apply(from, i);
					if (!Strings.isNullOrEmpty(nm)) { found = i; break; }
				}
				if (found == -1) {
					return this; // nothing to merge
				}
				sourceIndex = found;
			}
			// Now fetch from values at sourceIndex
			String srcName = nameAt.apply(from, sourceIndex);
			String srcHex = hexAt.apply(from, sourceIndex);
			if (from.getStateMask() != null && from.getStateMask().length > sourceIndex && from.getStateMask()[sourceIndex] != null) {
				// The raw value is kept, including its sign or a value outside 0..4. Only the
				// prevent check uses the absolute value.
				srcMask = from.getStateMask()[sourceIndex];
			}
			// Apply source state mask and data to the specified target index
			ensureStateMaskLength();
			int current = 0;
			try { current = stateMask[targetIndex] == null ? 0 : Math.abs(stateMask[targetIndex]); } catch (Throwable ignore) {}
			int incoming = Math.abs(srcMask);
			// An occupied target slot is not overwritten by an empty (0) or exit (3) state
			boolean prevent = (current == 2 && incoming == 3)
					|| (current == 1 && incoming == 3)
					|| (current != 0 && (incoming == 0 || incoming == 3));
			if (prevent) {
				// leave target unchanged
			} else {
				switch (targetIndex) {
					// With isExit false the setter leaves the mask alone, so the state is written
					// here explicitly.
					case 0 -> { setPerson1(srcName, srcHex, false); ensureStateMaskLength(); stateMask[0] = srcMask; }
					case 1 -> { setPerson2(srcName, srcHex, false); ensureStateMaskLength(); stateMask[1] = srcMask; }
					case 2 -> { setPerson3(srcName, srcHex, false); ensureStateMaskLength(); stateMask[2] = srcMask; }
					case 3 -> { setPerson4(srcName, srcHex, false); ensureStateMaskLength(); stateMask[3] = srcMask; }
					case 4 -> { setPerson5(srcName, srcHex, false); ensureStateMaskLength(); stateMask[4] = srcMask; }
				}
			}
			// Additionally, mark any is_exit (mask==3) persons from the 'from' message as exits in this message
			// (by position) if the from slot is marked exit in its stateMask
			Integer[] fm = from.getStateMask();
			if (fm != null) {
				for (int i = 0; i < Math.min(5, fm.length); i++) {
					if (i == targetIndex) continue; // skip target slot (already set above)
					Integer mv = fm[i];
					int abs = mv == null ? 0 : Math.abs(mv);
					// Exit entries in 'from' go to the same index in this message, never
					// compacted. They are written only where the existing state is 0 or 3, so an
					// active state there is kept.
					if (abs == 3) {
						String nm = nameAt.apply(from, i);
						String hx = hexAt.apply(from, i);
						if (!StringUtils.isBlank(nm) || !StringUtils.isBlank(hx)) {
							// Apply is_exit to destination slot too: set names and mark mask=3
							ensureStateMaskLength();
							int existing = stateMask[i] == null ? 0 : Math.abs(stateMask[i]);
							// Do not allow an is_exit mark to overwrite an active login at that slot
							if (existing == 0 || existing == 3) {
								switch (i) {
									case 0 -> { setPerson1(nm, hx, true); }
									case 1 -> { setPerson2(nm, hx, true); }
									case 2 -> { setPerson3(nm, hx, true); }
									case 3 -> { setPerson4(nm, hx, true); }
									case 4 -> { setPerson5(nm, hx, true); }
								}
							}
						}
					}
				}
			}
		} else {
			// addEvent indexes stateMask directly, so the mask must have at least 5 entries first.
			ensureStateMaskLength();
			// In the append path, entries with state 5 are skipped, and a missing mask entry is
			// treated as state 0.
			if (!Strings.isNullOrEmpty(from.staff1Name) && (from.stateMask == null || from.stateMask.length==0 || !Objects.equals(from.stateMask[0], 5))) {
				addEvent(from.staff1Name, from.staff1HexLast6Digits, from.stateMask!=null && from.stateMask.length>0 && from.stateMask[0]!=null ? from.stateMask[0] : 0);
			}
			if (!Strings.isNullOrEmpty(from.staff2Name) && (from.stateMask == null || from.stateMask.length<2 || !Objects.equals(from.stateMask[1], 5))) {
				addEvent(from.staff2Name, from.staff2HexLast6Digits, from.stateMask!=null && from.stateMask.length>1 && from.stateMask[1]!=null ? from.stateMask[1] : 0);
			}
			if (!Strings.isNullOrEmpty(from.staff3Name) && (from.stateMask == null || from.stateMask.length<3 || !Objects.equals(from.stateMask[2], 5))) {
				addEvent(from.staff3Name, from.staff3HexLast6Digits, from.stateMask!=null && from.stateMask.length>2 && from.stateMask[2]!=null ? from.stateMask[2] : 0);
			}
			if (!Strings.isNullOrEmpty(from.staff4Name) && (from.stateMask == null || from.stateMask.length<4 || !Objects.equals(from.stateMask[3], 5))) {
				addEvent(from.staff4Name, from.staff4HexLast6Digits, from.stateMask!=null && from.stateMask.length>3 && from.stateMask[3]!=null ? from.stateMask[3] : 0);
			}
			if (!Strings.isNullOrEmpty(from.staff5Name) && (from.stateMask == null || from.stateMask.length<5 || !Objects.equals(from.stateMask[4], 5))) {
				addEvent(from.staff5Name, from.staff5HexLast6Digits, from.stateMask!=null && from.stateMask.length>4 && from.stateMask[4]!=null ? from.stateMask[4] : 0);
			}
		}
		return this;
	}

	// Helpers for uniform slot access
	public String getNameAt(int idx){
		return switch (idx){
			case 0 -> staff1Name;
			case 1 -> staff2Name;
			case 2 -> staff3Name;
			case 3 -> staff4Name;
			case 4 -> staff5Name;
			default -> null;
		};
	}
	public String getHexAt(int idx){
		return switch (idx){
			case 0 -> staff1HexLast6Digits;
			case 1 -> staff2HexLast6Digits;
			case 2 -> staff3HexLast6Digits;
			case 3 -> staff4HexLast6Digits;
			case 4 -> staff5HexLast6Digits;
			default -> null;
		};
	}

	private void ensureStateMaskLength(){
		if (stateMask == null || stateMask.length < 5){
			Integer[] nm = new Integer[]{0,0,0,0,0};
			if (stateMask != null){
				for (int i=0;i<Math.min(5, stateMask.length); i++) nm[i] = stateMask[i]==null?0:stateMask[i];
			}
			stateMask = nm;
		}
	}

	public boolean containsHex(String hex) {
		// This is a suffix match, not equality. For example, "34" matches a stored "001234".
		if (Strings.nullToEmpty(staff1HexLast6Digits)
				.endsWith(hex) || Strings.nullToEmpty(staff2HexLast6Digits)
				.endsWith(hex) || Strings.nullToEmpty(staff3HexLast6Digits)
				.endsWith(hex) || Strings.nullToEmpty(staff4HexLast6Digits)
				.endsWith(hex) || Strings.nullToEmpty(staff5HexLast6Digits)
				.endsWith(hex)) {
			return true;
		}
		return false;
	}

	public LogInOutGraderMessage addEvent(String name, String hexDigits, int mask) throws UnsupportedOperationException {
		// An empty hex is rejected before containsHex is called, because every string ends with
		// "", so an empty hex would match any slot.
		if (Strings.isNullOrEmpty(hexDigits) || containsHex(hexDigits)) {
			return this;
		}
		// The first slot with an empty name is filled, even if that slot already holds a hex
		// value.
		if (Strings.isNullOrEmpty(staff1Name)) {
			staff1Name = name;
			staff1HexLast6Digits = hexDigits;
			stateMask[0] = mask;
		}
		else if (Strings.isNullOrEmpty(staff2Name)) {
			staff2Name = name;
			staff2HexLast6Digits = hexDigits;
			stateMask[1] = mask;
		}
		else if (Strings.isNullOrEmpty(staff3Name)) {
			staff3Name = name;
			staff3HexLast6Digits = hexDigits;
			stateMask[2] = mask;
		}
		else if (Strings.isNullOrEmpty(staff4Name)) {
			staff4Name = name;
			staff4HexLast6Digits = hexDigits;
			stateMask[3] = mask;
		}
		else if (Strings.isNullOrEmpty(staff5Name)) {
			staff5Name = name;
			staff5HexLast6Digits = hexDigits;
			stateMask[4] = mask;
		}
		else {
			// When all five names are set, the event is not dropped; the exception is thrown.
			throw new UnsupportedOperationException("LIO is already full");
		}
		return this;
	}

	/**
	 * Pad the hex tag on the right with '0' to at least 6 characters and return the last 6
	 *
	 * @param rfTagString
	 * 		the RF tag string, may be null
	 *
	 * @return the last 6 characters of the padded tag
	 */
	public String getLast6Hex(String rfTagString) {
		// The tag is padded on the right and then the last 6 characters are kept. For example,
		// "AB" gives "AB0000" and "1234567" gives "234567".
		String rfTag = StringUtils.rightPad(Strings.nullToEmpty(rfTagString), 6, '0');
		return rfTag.substring(rfTag.length() - 6);
	}


	// A true in_out gives state 1 and false gives state 2.
	public LogInOutGraderMessage setPerson1(boolean in_out, String name, String id) {
		staff1Name = name;
		// The last 6 characters are kept, so "1234567" is stored as "234567", as getLast6Hex
		// sends it. A null id stays null.
		staff1HexLast6Digits = StringUtils.right(id, 6);
		stateMask[0] = in_out ? 1 : 2;
		return this;
	}

	/**
	 * Set person 1 with name, id, and optionally mark as an exit (3)
	 */
	public LogInOutGraderMessage setPerson1(String name, String id, boolean isExit) {
		staff1Name = name;
		staff1HexLast6Digits = StringUtils.right(id, 6);
		// When isExit is false, the existing state for this slot is left unchanged.
		if (isExit){
			stateMask[0] = 3;
		}
		return this;
	}

	public LogInOutGraderMessage setPerson2(boolean in_out, String name, String id) {
		staff2Name = name;
		staff2HexLast6Digits = StringUtils.right(id, 6);
		stateMask[1] = in_out ? 1 : 2;

		return this;
	}

	/**
	 * Set person 2 with name, id, and optionally mark as an exit (3)
	 */
	public LogInOutGraderMessage setPerson2(String name, String id, boolean isExit) {
		staff2Name = name;
		staff2HexLast6Digits = StringUtils.right(id, 6);
		if (isExit){
			stateMask[1] = 3;
		}
		return this;
	}


	public LogInOutGraderMessage setPerson3(boolean in_out, String name, String id) {
		staff3Name = name;
		staff3HexLast6Digits = StringUtils.right(id, 6);
		stateMask[2] = in_out ? 1 : 2;
		return this;
	}

	/**
	 * Set person 3 with name, id, and optionally mark as an exit (3)
	 */
	public LogInOutGraderMessage setPerson3(String name, String id, boolean isExit){
		staff3Name = name;
		staff3HexLast6Digits = StringUtils.right(id, 6);
		if (isExit){
			stateMask[2] = 3;
		}
		return this;
	}

	public LogInOutGraderMessage setPerson4(boolean in_out, String name, String id) {
		staff4Name = name;
		staff4HexLast6Digits = StringUtils.right(id, 6);
		stateMask[3] = in_out ? 1 : 2;
		return this;
	}

	/**
	 * Set person 4 with name, id, and optionally mark as an exit (3)
	 */
	public LogInOutGraderMessage setPerson4(String name, String id, boolean isExit){
		staff4Name = name;
		staff4HexLast6Digits = StringUtils.right(id, 6);
		if (isExit){
			stateMask[3] = 3;
		}
		return this;
	}

	public LogInOutGraderMessage setPerson5(boolean in_out, String name, String id) {
		staff5Name = name;
		staff5HexLast6Digits = StringUtils.right(id, 6);
		stateMask[4] = in_out ? 1 : 2;
		return this;
	}

	/**
	 * Set person 5 with name, id, and optionally mark as an exit (3)
	 */
	public LogInOutGraderMessage setPerson5(String name, String id, boolean isExit){
		staff5Name = name;
		staff5HexLast6Digits = StringUtils.right(id, 6);
		if (isExit){
			stateMask[4] = 3;
		}
		return this;
	}

	public LogInOutGraderMessage setLogoutAll() {
		// With every state at 2 and every field null, generateMessage keeps all five slots,
		// because their states are non-zero. Each slot then goes out as "000000" followed by
		// twelve '0' characters, with mask "22222".
		stateMask = new Integer[]{
				2, 2, 2, 2, 2
		};
		staff1Name = null;
		staff1HexLast6Digits = null;
		staff2Name = null;
		staff2HexLast6Digits = null;
		staff3Name = null;
		staff3HexLast6Digits = null;
		staff4Name = null;
		staff4HexLast6Digits = null;
		staff5Name = null;
		staff5HexLast6Digits = null;
		return this;
	}


	public String toStateMask() {
		StringBuilder str = new StringBuilder();

		//* Build mask from left to right (index 0..4 -> staff 1..5)
		for (int i : stateMask) str.append(i);

		return str.toString();
	}


	private String staff1HexLast6Digits;

	private String staff1Name;

	private String staff2HexLast6Digits;

	private String staff2Name;

	private String staff3HexLast6Digits;

	private String staff3Name;

	private String staff4HexLast6Digits;

	private String staff4Name;

	private String staff5HexLast6Digits;

	private String staff5Name;

	private Integer[] stateMask = new Integer[]{
			0, 0, 0, 0, 0
	};

	//* index (0..4) of the grader slot the person is in
	private Integer slotPosition;
	private Integer uidPosition;
	@Override
	public Integer getOption() {
		// The option field in the payload is formatted from this value, so it is always 2.
		return 2;
	}

	@Override
	public ServerCommands getCommand() {
		return ServerCommands.LIO;
	}

	@Override
	public Set<ServerCommands> getAckCommand() {
		// A new mutable set is built on every call.
		return new HashSet<>(EnumSet.of(ServerCommands.ACK24));
	}

	@Override
	public LogInOutGraderMessageAcknowledge simulateResponse() {
		// The acknowledgement is built from this message and given the same grader number before
		// its own simulated response is produced.
		return new LogInOutGraderMessageAcknowledge(null, this).setGraderNumber(getGraderNumber())
				.simulateResponse();
	}


	public String getStaff1HexLast6Digits() {
		return staff1HexLast6Digits;
	}

	public void setStaff1HexLast6Digits(String staff1HexLast6Digits) {
		this.staff1HexLast6Digits = staff1HexLast6Digits;
	}

	public String getStaff1Name() {
		return staff1Name;
	}

	public void setStaff1Name(String staff1Name) {
		this.staff1Name = staff1Name;
	}

	public String getStaff2HexLast6Digits() {
		return staff2HexLast6Digits;
	}

	public void setStaff2HexLast6Digits(String staff2HexLast6Digits) {
		this.staff2HexLast6Digits = staff2HexLast6Digits;
	}

	public String getStaff2Name() {
		return staff2Name;
	}

	public void setStaff2Name(String staff2Name) {
		this.staff2Name = staff2Name;
	}

	public String getStaff3HexLast6Digits() {
		return staff3HexLast6Digits;
	}

	public void setStaff3HexLast6Digits(String staff3HexLast6Digits) {
		this.staff3HexLast6Digits = staff3HexLast6Digits;
	}

	public String getStaff3Name() {
		return staff3Name;
	}

	public void setStaff3Name(String staff3Name) {
		this.staff3Name = staff3Name;
	}

	public String getStaff4HexLast6Digits() {
		return staff4HexLast6Digits;
	}

	public void setStaff4HexLast6Digits(String staff4HexLast6Digits) {
		this.staff4HexLast6Digits = staff4HexLast6Digits;
	}

	public String getStaff4Name() {
		return staff4Name;
	}

	public void setStaff4Name(String staff4Name) {
		this.staff4Name = staff4Name;
	}

	public String getStaff5HexLast6Digits() {
		return staff5HexLast6Digits;
	}

	public void setStaff5HexLast6Digits(String staff5HexLast6Digits) {
		this.staff5HexLast6Digits = staff5HexLast6Digits;
	}

	public String getStaff5Name() {
		return staff5Name;
	}

	public void setStaff5Name(String staff5Name) {
		this.staff5Name = staff5Name;
	}

	public Integer[] getStateMask() {
		// The live array is returned, so changes a caller makes to it change this message.
		return stateMask;
	}

	public LogInOutGraderMessage setStateMask(Integer[] stateMask) {
		// The array reference is stored as given, and its length and entries are checked only when
		// generateMessage runs.
		this.stateMask = stateMask;
		return this;
	}

	/**
	 * Sets the grader slot (0..4) this entry belongs to
	 *
	 * @param slotPosition the slot index, may be null
	 */
	public void setSlotPosition(Integer slotPosition) {
		this.slotPosition = slotPosition;
	}

	public Integer getSlotPosition() {
		return slotPosition;
	}

	public Integer getUidPosition() {
		return uidPosition;
	}

	public void setUidPosition(Integer uidPosition) {
		this.uidPosition = uidPosition;
	}
}
